// View binding for res/layout/content_main.xml, written as the Android Gradle plugin generates it.
package fenvinor.enterprises.casino.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ContentMainBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ContentMainBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // bind looks nothing up and only casts, so the view passed in must be content_main's
    // ConstraintLayout root or a ClassCastException is thrown.
    return new ContentMainBinding((ConstraintLayout) rootView);
  }
}
