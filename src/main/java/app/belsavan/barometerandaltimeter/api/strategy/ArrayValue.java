package app.belsavan.barometerandaltimeter.api.strategy;

import org.simpleframework.xml.strategy.Value;

/**
 * <p> This class uses virtual arrays in order to read and write arrays, as well
 * as any other object implementation, that is not defined in the class schema.
 * In serialization this takes the entry of an array and attempts to put it into
 * a newly created array instance. If the array is created from an interface or
 * abstract class this will not work as the array must be instantiation using
 * class type specified by the array entries. </p>
 */
class ArrayValue implements Value {

  /**
   * This is the component type used to create the array instance.
   */
  private Class type;

  /**
   * This is the value that this virtual scalar contains.
   */
  private Object value;

  /**
   * This is the length of the array this value represents.
   */
  private int size;

  /**
   * Constructor for the <code>ArrayValue</code> object.<p>
   * This is used to create a virtual value that represents an array entry
   * that is to be converted into a class schema object. This attempts to
   * used the component type of the array so to create a new array instance.
   *
   * @param type  this is the type from which the array should be created
   * @param size  this is the capacity of the specified array
   */
  public ArrayValue(Class type, int size) {
    // The strategy passes either the component type of a declared array or the declared type
    // itself.
    this.type = type;
    // Stored unchecked; a negative or oversized length read from the XML is kept as given.
    this.size = size;
  }
  /**
   * This is the value needed for serialization or deserialization.
   *
   * @return this returns the value required for the process
   */
  public Object getValue() {
    // Null until setValue is called; nothing else assigns it.
    return value;
  }

  /**
   * This is the actual returned type for the result. In the event of
   * serialization this will return the class type that will be written
   * to the resulting XML document. In the event of deserialization this
   * will be the type used to instantiated the result object.
   *
   * @return this returns the type to be used for the result object
   */
  public Class getType() {
    return type;
  }

  /**
   * This is the length of the array being represented by this value.
   * For serialization this value is ignored, however for deserialization
   * it is used to create an array The length of an array is required,
   * so that only specific array instances can be created.
   *
   * @return this returns the length of this array value
   */
  public int getLength() {
    // Zero when the element carried no length attribute, since readArray defaults to zero.
    return size;
  }

  /**
   * This is used during serialization to set the value to deserialize.
   *
   * @param value the value that has been deserialized for this object
   */
  public void setValue(Object value) {
    this.value = value;
  }

  /**
   * In the event that the returned value is a reference this returns
   * true. If this returns true then the serializing object will add
   * an attribute to the XML element. The name of the attribute will
   * be id. If this returns false no attribute is added to the node.
   *
   * @return this should return true if the attribute is a reference
   */
  @Override
  public boolean isReference() {
    // Always false, so values built here never add an id reference attribute.
    return false;
  }
}
