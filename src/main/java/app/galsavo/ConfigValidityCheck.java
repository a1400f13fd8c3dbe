/*
 * Runs as a coroutine body that hands configText to HttpFetcher.fetch, parses the returned content
 * with ConfigParser.parseType, and returns a boxed Boolean that is true only when the parsed type
 * is 0.
 */
package app.galsavo;

import android.content.Context;

import com.ixrevan.android.ui.activity.UrlSchemeActivity;

import app.config.ConfigParser;
import app.subscription2.HttpFetcher;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ConfigValidityCheck extends SuspendLambda implements Function2<Object, Object, Object> {
   public final UrlSchemeActivity activity;
   public final String configText;

   public ConfigValidityCheck(UrlSchemeActivity activity, String configText, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
      this.configText = configText;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope)scope;
      Continuation continuation = (Continuation)completion;
      return ((ConfigValidityCheck)this.create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
   }

   /**
    * create copies activity and configText into a fresh instance bound to the new completion, and
    * invoke runs that copy, so each launch starts from its own state.
    */
   @Override
   public final Continuation create(Object value, Continuation completion) {
      return (Continuation)(new ConfigValidityCheck(this.activity, this.configText, completion));
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      Context context = this.activity.getApplicationContext();
      // -1 means no type was found. It stays when the text is blank, when fetch throws or when
      // fetch returns null, and each of these ends in false.
      int configType = -1;
      if (!kotlin.text.StringsKt.isBlank(this.configText)) {
         String content = null;

         try {
            content = HttpFetcher.fetch(context, this.configText, 0, 28);
         } catch (Exception e) {
            // a failed download leaves the config type unknown
         }

         if (content != null) {
            configType = ConfigParser.parseType(content);
         }
      }

      boolean isValid;
      // Any type other than 0, -1 included, gives false. For example, a blank configText never
      // reaches fetch, keeps -1 and returns false.
      if (configType == 0) {
         isValid = true;
      } else {
         isValid = false;
      }

      return isValid;
   }
}
