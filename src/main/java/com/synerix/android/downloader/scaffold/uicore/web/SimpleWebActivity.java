/*
 * Shows a web page in a WebView with a Compose title bar above it. The page address comes lazily
 * from the intent's "URL" extra. A TitleChromeClient pushes each page title into the shared
 * WebViewModel's titleFlow. The Compose content collects that flow and passes the title, with a
 * close callback bound to finish(), to WebScreen.Content.
 */
package com.synerix.android.downloader.scaffold.uicore.web;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider.Factory;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KFunction;

import screen.WebScreen;

import tiktok.video.downloader.nowatermark.tiktokdownload.R;

import viewmodel.WebViewModel;

public final class SimpleWebActivity extends AppCompatActivity {
   public static final int DEFAULT_FLAGS = 0;
   /**
    * Built on first access in onCreate; it reads viewModel through this activity, so the client
    * and the Compose title use the same WebViewModel.
    */
   public final Lazy<TitleChromeClient> chromeClient;
   public final Lazy<String> url;
   public final ViewModelLazy<WebViewModel> viewModel;

   public SimpleWebActivity() {
      super();
      this.url = LazyKt.lazy(() -> getIntent().getStringExtra("URL"));
      // Resolves WebViewModel from this activity's store, default factory and creation extras on
      // the first getValue() call, then returns that same instance.
      this.viewModel = (new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(WebViewModel.class), (Function0)(new Function0() {
         public ViewModelStore invoke() {
            return SimpleWebActivity.this.getViewModelStore();
         }
      }), (Function0)(new Function0() {
         public Factory invoke() {
            return SimpleWebActivity.this.getDefaultViewModelProviderFactory();
         }
      }), (Function0)(new Function0() {
         public CreationExtras invoke() {
            return SimpleWebActivity.this.getDefaultViewModelCreationExtras();
         }
      })));
      this.chromeClient = LazyKt.lazy(() -> new TitleChromeClient(this));
   }

   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_simple_web);
      WebView webView = this.findViewById(R.id.webView);
      // The chrome client is attached before loadUrl so the first page's title already reaches
      // titleFlow.
      webView.setWebChromeClient(this.chromeClient.getValue());
      webView.loadUrl(this.url.getValue());
      Window window = this.getWindow();
      if (window != null) {
         window.setBackgroundDrawableResource(android.R.color.white);
      }

      ComposeView composeView = this.findViewById(R.id.webTitleCompose);
      composeView.setContent((Function2) ComposableLambdaKt.composableLambdaInstance(441043802, true, new Function2() {
         public Object invoke(Object composerArg, Object changedArg) {
            Composer composer = (Composer)composerArg;
            // Skips the body only when the low changed bits equal 2 and the composer allows
            // skipping; otherwise the title is collected and the screen is emitted.
            if ((((Number)changedArg).intValue() & 3) != 2 || !composer.getSkipping()) {
               // Reading the collected state makes this lambda recompose whenever titleFlow gets a
               // new value.
               String title = (String)SnapshotStateKt.collectAsState(SimpleWebActivity.this.viewModel.getValue().titleFlow, null, composer, 0, 1).getValue();
               composer.startReplaceableGroup(679875232);
               SimpleWebActivity activity = SimpleWebActivity.this;
               // The close callback is rebuilt only when the activity instance changed or nothing
               // is remembered yet, so recompositions reuse one object.
               boolean changed = composer.changed(activity);
               Object onClose = composer.rememberedValue();
               // Remembers a reference to finish() that the screen uses to close the activity.
               if (changed || onClose == Composer.Companion.getEmpty()) {
                  ActivityFinishReference finishReference = new ActivityFinishReference(0, activity, SimpleWebActivity.class, "finish", "finish()V", 0);
                  composer.updateRememberedValue(finishReference);
                  onClose = finishReference;
               }

               composer.endReplaceableGroup();
               // Closing the screen invokes the remembered reference, which ends the activity
               // through finish().
               WebScreen.Content(null, title, (Function0)((KFunction)onClose), composer, 0);
            } else {
               composer.skipToGroupEnd();
            }

            return Unit.INSTANCE;
         }
      }));
   }
}
