/*
 * Relays this fragment's start, resume, stop and destroy events to an optional
 * BackgroundController; with none set, each callback runs only the framework behavior.
 */
package tv.prisazo.cn.libfocuslayout.ui;

import android.app.Fragment;

import tv.prisazo.cn.libfocuslayout.leanback.BackgroundController;

/**
 * A Fragment that forwards its lifecycle events to a {@link BackgroundController}.
 */
public final class BackgroundFragment extends Fragment {
  private BackgroundController backgroundController;

  public void setBackgroundController(BackgroundController backgroundController) {
    this.backgroundController = backgroundController;
  }

  @Override
  public void onStart() {
    super.onStart();
    if (backgroundController != null) {
      backgroundController.onFragmentStart();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (backgroundController != null) {
      backgroundController.onFragmentResume();
    }
  }

  @Override
  public void onStop() {
    // Stop is forwarded before super.onStop, so the controller acts while the fragment is still
    // started; the other events are forwarded after super.
    if (backgroundController != null) {
      backgroundController.onFragmentStop();
    }
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (backgroundController != null) {
      backgroundController.onFragmentDestroy();
    }
  }
}
