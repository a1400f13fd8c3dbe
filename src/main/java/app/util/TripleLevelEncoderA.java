/*
 * Builds a three-field ScalarType schema, tags 1 to 3, at class load and shares one instance,
 * which EncoderConfig registers for FrameDetails.
 */
package app.util;

import app.camera.UnsupportedOps;
import descriptor.ChainBuilder;
import schema.SchemaHandler;

public final class TripleLevelEncoderA implements SchemaHandler {
   public static final TripleLevelEncoderA instance = new TripleLevelEncoderA();


   // Field descriptors with tags 1 to 3.
   static {
      Class<ScalarType> type1 = ScalarType.class;
      Class<ScalarType> type2 = ScalarType.class;
      // Inside out: type1 takes tag 1, nextTag steps to 2 for type2, then to 3 for the outer
      // ScalarType.class, all of the same type.
      ChainBuilder.build(ChainBuilder.annotate(ScalarType.class, ChainBuilder.nextTag(ChainBuilder.annotate(type2, ChainBuilder.nextTag(ChainBuilder.annotate(type1, new ConstantFactory(1)), 2)), 3)));
   }

   @Override
   public final void handle(Object value, Object context) {
      throw UnsupportedOps.unsupported(value);
   }
}
