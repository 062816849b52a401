package app.belsavan.barometerandaltimeter.api.strategy;

import android.util.Log;

import java.util.Map;

import org.simpleframework.xml.strategy.TreeStrategy;
import org.simpleframework.xml.strategy.Type;
import org.simpleframework.xml.strategy.Value;
import org.simpleframework.xml.stream.Node;
import org.simpleframework.xml.stream.NodeMap;

/**
 * <p> This strategy removes the class attribute of an element before
 * deserialization. Elements that carry a class attribute, as well as
 * array types, are read as virtual arrays. </p>
 */
public class XmlAnnotationStrategy extends TreeStrategy {

    /**
     * Created once per strategy and reused for every class-attribute lookup.
     */
    private final Loader loader;

    public XmlAnnotationStrategy() {
        this.loader = new Loader();
    }

    @Override
    public Value read(Type oType, NodeMap node, Map map) throws Exception {

        boolean isClassPresent = false;

        // Scans attribute names; the flag only drives logging and routing to readArray.
        for (Object key: node)
        {
            if (key.toString().equals("class")) {
                isClassPresent = true;
            }
        }

        // Read here because readValue, called next, removes the class attribute from the node.
        if (isClassPresent) Log.d("GET_WEATHER", "CLASS: " + node.get("class").getValue());

        // Must run before readArray: it consumes the class attribute, while readArray consumes
        // length.
        Class cls = readValue(oType, node);
        Class real = oType.getType();
        boolean array = real.isArray();

        if (isClassPresent) Log.d("GET_WEATHER", "CLASS 2");

        // Any element with a class attribute becomes an array value, even when its declared type
        // is not an array.
        if (array || isClassPresent) {
            return readArray(cls, node);
        }
        if (real != cls) {
            return new ObjectValue(cls);
        }
        // Null leaves instantiation to the serializer's default handling.
        return null;
    }

    /**
     * This method is used to derive the type of the array instance that
     * is to be created. The length defined by the length attribute of the
     * element node. If there is no such attribute then a capacity of zero
     * is used to instantiate the array instance.
     *
     * @param node contains the XML node for inspection
     *
     * @return this returns a virtual value for the array instance
     */
    private Value readArray(Class type, NodeMap node) throws Exception {
        Log.d("GET_WEATHER", "readArray: " + type.getName());
        // Removed so the attribute is consumed here and no longer appears in the node map.
        Node item = node.remove("length");
        int size = 0;

        if (item != null) {
            String value = item.getValue();

            // A non-numeric length throws NumberFormatException out of read.
            size = Integer.parseInt(value);
        }
        return new ArrayValue(type, size);
    }

    /**
     * This method removes the class attribute from the provided XML node
     * and returns the declared type, or its component type for arrays.
     * The class attribute is only loaded as the result type when it was
     * not found among the attribute names of the node.
     *
     * @param node contains the XML nodes from which the value is extracted
     *
     * @return this returns the type to use for object instantiation
     */
    private Class readValue(Type type, NodeMap node) throws Exception {
        Log.d("GET_WEATHER", "readValue: " + type.getType().getName());
        boolean isClassPresent = false;

        for (Object key: node)
        {
            if (key.toString().equals("class")) {
                isClassPresent = true;
            }
        }

        // Removed whether or not it is used, so later reads of the node never see it.
        Node item = node.remove("class");
        Class real = type.getType();
        // For arrays the component type is returned, e.g. String[] yields String, from which
        // ArrayValue builds the array.
        if (real.isArray()) {
            real = real.getComponentType();
        }
        if (item != null && !isClassPresent) {
            String value = item.getValue();
            real = loader.load(value);
        }
        return real;
    }
}
