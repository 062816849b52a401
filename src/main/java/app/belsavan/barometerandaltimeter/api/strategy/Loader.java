package app.belsavan.barometerandaltimeter.api.strategy;

/**
 * Loads the class named by an element's class attribute.
 */
class Loader {

  public Class load(String name) throws Exception {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();

    if (loader == null) {
      loader = Loader.class.getClassLoader();
    }
    return loader.loadClass(name);
  }
}
