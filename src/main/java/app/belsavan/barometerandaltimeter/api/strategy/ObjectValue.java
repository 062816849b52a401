package app.belsavan.barometerandaltimeter.api.strategy;

import org.simpleframework.xml.strategy.Value;

/**
 * A value of the given type, for an element whose class attribute names a type other than the
 * declared one.
 */
class ObjectValue implements Value {

  private final Class type;

  private Object value;

  public ObjectValue(Class type) {
    this.type = type;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public Class getType() {
    return type;
  }

  public int getLength() {
    return 0;
  }

  public boolean isReference() {
    return false;
  }
}
