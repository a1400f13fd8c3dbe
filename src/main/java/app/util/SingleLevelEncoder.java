/*
 * Builds a one-field ScalarType schema under tag 1 at class load and shares one instance, which
 * EncoderConfig registers for RequestRecord.
 */
package app.util;

import app.camera.UnsupportedOps;
import descriptor.ChainBuilder;
import schema.SchemaHandler;

public final class SingleLevelEncoder implements SchemaHandler {
   public static final SingleLevelEncoder instance = new SingleLevelEncoder();


   // Field descriptor with tag 1.
   static {
      // With a single field, no nextTag step is needed; the factory supplies tag 1 directly.
      ConstantFactory firstTag = new ConstantFactory(1);
      ChainBuilder.build(ChainBuilder.annotate(ScalarType.class, firstTag));
   }

   @Override
   public final void handle(Object value, Object context) {
      throw UnsupportedOps.unsupported(value);
   }
}
