/*
 * Declares a two-field schema of ScalarType values, tags 1 and 2, when the class loads, and shares
 * one instance; EncoderConfig registers it for FrameReport.
 */
package app.util;

import app.camera.UnsupportedOps;
import descriptor.ChainBuilder;
import schema.SchemaHandler;

public final class DoubleLevelEncoder implements SchemaHandler {
   public static final DoubleLevelEncoder instance = new DoubleLevelEncoder();


   // Field descriptors with tags 1 and 2.
   static {
      Class<ScalarType> type1 = ScalarType.class;
      // Inside out: type1 is annotated with tag 1, nextTag steps to 2, and the outer annotate adds
      // the second ScalarType field.
      ChainBuilder.build(ChainBuilder.annotate(ScalarType.class, ChainBuilder.nextTag(ChainBuilder.annotate(type1, new ConstantFactory(1)), 2)));
   }

   @Override
   public final void handle(Object value, Object context) {
      throw UnsupportedOps.unsupported(value);
   }
}
