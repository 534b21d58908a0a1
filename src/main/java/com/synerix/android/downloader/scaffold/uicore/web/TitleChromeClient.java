/*
 * Forwards each title the WebView reports into the owning activity's WebViewModel, turning a null
 * title into an empty string before it is stored.
 */
package com.synerix.android.downloader.scaffold.uicore.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import kotlinx.coroutines.flow.MutableStateFlow;

import viewmodel.WebViewModel;

public final class TitleChromeClient extends WebChromeClient {
   public final SimpleWebActivity activity;

   public TitleChromeClient(SimpleWebActivity activity) {
      super();
      this.activity = activity;
   }

   public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      // Reading the activity's lazy field creates the view model if nothing has accessed it yet.
      WebViewModel viewModel = this.activity.viewModel.getValue();
      String newTitle = title;
      if (title == null) {
         newTitle = "";
      }

      // Publishes the page title, or an empty one, to the view model.
      MutableStateFlow<String> titleFlow = viewModel.titleFlow;
      titleFlow.setValue(newTitle);
   }
}
