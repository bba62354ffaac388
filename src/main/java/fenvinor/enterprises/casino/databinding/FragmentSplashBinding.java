// View binding for res/layout/fragment_splash.xml, written as the Android Gradle plugin generates it.
package fenvinor.enterprises.casino.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import fenvinor.enterprises.casino.R;

public final class FragmentSplashBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentSplashBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater returns the inflated root when attachToParent is false, but parent itself
    // when it is true and parent is non-null. The cast needs the returned view to be a
    // FrameLayout, and parent also supplies the root's layout params.
    return new FragmentSplashBinding(
        (FrameLayout) inflater.inflate(R.layout.fragment_splash, parent, attachToParent));
  }
}
