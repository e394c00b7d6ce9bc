/*
 * Declares colour operations over packed long values and float component arrays. It also declares
 * conversions between pairs of ColorSpaceValue instances and links to an input and output space of
 * the same type.
 */
package unnamed;

public interface ColorSpaceValue
{

  void copyComponents(final float[] componentValues);

  long transformColor(final ColorSpaceValue dst, final long color);

  void transformComponents(final ColorSpaceValue source, final float[] componentValues);

  /**
   * Takes another space and a clip flag and yields a BoundsBox.
   */
  BoundsBox boundsOf(final ColorSpaceValue other, final boolean clip);

  long getPackedValue();

  long mapValue(final long packedCoords);

  long convertFrom(final long packedCoords);

  long convertTo(final long packedCoords);

  long toAbsolute(final long packedCoords);

  ColorSpaceValue getOutputSpace();
  ColorSpaceValue getInputSpace();
  long blendWith(final ColorSpaceValue other, final long colorA);
  long invert(final long colorA);
  boolean isSupported();
}
