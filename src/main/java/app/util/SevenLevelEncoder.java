/*
 * Builds a seven-field ScalarType schema, tags 1 to 7, once at class load and shares one instance,
 * which EncoderConfig registers for QueueSummary. handle throws the exception
 * UnsupportedOps.unsupported returns for any value.
 */
package app.util;

import app.camera.UnsupportedOps;
import descriptor.ChainBuilder;
import schema.SchemaHandler;

public final class SevenLevelEncoder implements SchemaHandler {
   public static final SevenLevelEncoder instance = new SevenLevelEncoder();


   // Field descriptors with tags 1 to 7.
   static {
      // All six typeN locals hold ScalarType.class, so each tag carries the same type.
      Class<ScalarType> type1 = ScalarType.class;
      Class<ScalarType> type2 = ScalarType.class;
      Class<ScalarType> type3 = ScalarType.class;
      Class<ScalarType> type4 = ScalarType.class;
      Class<ScalarType> type5 = ScalarType.class;
      Class<ScalarType> type6 = ScalarType.class;
      // Inside out: type1 gets tag 1, each nextTag raises it 2 through 7, and the outer
      // ScalarType.class is the seventh field, giving 7 annotate and 6 nextTag calls.
      ChainBuilder.build(ChainBuilder.annotate(ScalarType.class,
              ChainBuilder.nextTag(ChainBuilder.annotate(type6,
              ChainBuilder.nextTag(ChainBuilder.annotate(type5,
              ChainBuilder.nextTag(ChainBuilder.annotate(type4,
              ChainBuilder.nextTag(ChainBuilder.annotate(type3, ChainBuilder.nextTag(ChainBuilder.annotate(type2, ChainBuilder.nextTag(ChainBuilder.annotate(type1, new ConstantFactory(1)), 2)), 3)), 4)), 5)), 6)), 7)));
   }

   @Override
   public final void handle(Object value, Object context) {
      throw UnsupportedOps.unsupported(value);
   }
}
