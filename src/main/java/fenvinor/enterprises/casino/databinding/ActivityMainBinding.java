// View binding for res/layout/activity_main.xml, written as the Android Gradle plugin generates it.
package fenvinor.enterprises.casino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import fenvinor.enterprises.casino.R;

public final class ActivityMainBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ContentMainBinding contentMain;

  @NonNull
  public final ConstraintLayout loader;

  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull ContentMainBinding contentMain,
      @NonNull ConstraintLayout loader) {
    this.rootView = rootView;
    this.contentMain = contentMain;
    this.loader = loader;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root takes no layout params from a container, and where it goes is left
    // to the caller.
    View root = inflater.inflate(R.layout.activity_main, null, false);
    // The layout's root must be a FrameLayout. content_main is the id of the included layout's
    // root, which ContentMainBinding wraps, and loader is looked up by id in the same tree.
    return new ActivityMainBinding((FrameLayout) root,
        ContentMainBinding.bind(root.findViewById(R.id.content_main)),
        root.findViewById(R.id.loader));
  }
}
