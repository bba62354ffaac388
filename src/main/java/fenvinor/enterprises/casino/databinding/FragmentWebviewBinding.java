// View binding for res/layout/fragment_webview.xml, written as the Android Gradle plugin generates it.
package fenvinor.enterprises.casino.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import fenvinor.enterprises.casino.R;

public final class FragmentWebviewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView frgWebview;

  /**
   * The layout's root is itself the WebView, so frgWebview and getRoot() are the same object.
   */
  private FragmentWebviewBinding(@NonNull WebView rootView) {
    this.rootView = rootView;
    this.frgWebview = rootView;
  }

  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The cast expects fragment_webview's root to be a WebView; any other root type throws
    // ClassCastException here.
    return new FragmentWebviewBinding(
        (WebView) inflater.inflate(R.layout.fragment_webview, parent, attachToParent));
  }
}
