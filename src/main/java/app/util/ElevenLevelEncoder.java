/*
 * Builds an eleven-field ScalarType schema, tags 1 to 11, once at class load and shares one
 * instance, which EncoderConfig registers for MetricRecord. handle does no encoding and throws the
 * exception UnsupportedOps.unsupported returns for the value.
 */
package app.util;

import app.camera.UnsupportedOps;
import descriptor.ChainBuilder;
import schema.SchemaHandler;

public final class ElevenLevelEncoder implements SchemaHandler {
   public static final ElevenLevelEncoder instance = new ElevenLevelEncoder();


   // Field descriptors with tags 1 to 11.
   static {
      // All ten typeN locals hold ScalarType.class, so every tag is annotated with the same type
      // as the outer literal.
      Class<ScalarType> type1 = ScalarType.class;
      Class<ScalarType> type2 = ScalarType.class;
      Class<ScalarType> type3 = ScalarType.class;
      Class<ScalarType> type4 = ScalarType.class;
      Class<ScalarType> type5 = ScalarType.class;
      Class<ScalarType> type6 = ScalarType.class;
      Class<ScalarType> type7 = ScalarType.class;
      Class<ScalarType> type8 = ScalarType.class;
      Class<ScalarType> type9 = ScalarType.class;
      Class<ScalarType> type10 = ScalarType.class;
      // Read from the innermost call out: type1 gets ConstantFactory(1), each nextTag raises the
      // tag 2, 3 … 11 before the next annotate, and ScalarType.class closes the chain, giving 11
      // annotate and 10 nextTag calls.
      ChainBuilder.build(ChainBuilder.annotate(ScalarType.class,
              ChainBuilder.nextTag(ChainBuilder.annotate(type10,
              ChainBuilder.nextTag(ChainBuilder.annotate(type9,
              ChainBuilder.nextTag(ChainBuilder.annotate(type8,
              ChainBuilder.nextTag(ChainBuilder.annotate(type7,
              ChainBuilder.nextTag(ChainBuilder.annotate(type6,
              ChainBuilder.nextTag(ChainBuilder.annotate(type5,
              ChainBuilder.nextTag(ChainBuilder.annotate(type4,
              ChainBuilder.nextTag(ChainBuilder.annotate(type3, ChainBuilder.nextTag(ChainBuilder.annotate(type2, ChainBuilder.nextTag(ChainBuilder.annotate(type1, new ConstantFactory(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)),
              9)), 10)), 11)));
   }

   @Override
   public final void handle(Object value, Object context) {
      throw UnsupportedOps.unsupported(value);
   }
}
