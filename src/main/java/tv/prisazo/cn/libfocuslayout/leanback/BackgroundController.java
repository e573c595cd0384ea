package tv.prisazo.cn.libfocuslayout.leanback;

/**
 * Receives the lifecycle of the BackgroundFragment that hosts it, so it can show, keep or release
 * the activity background.
 */
public interface BackgroundController {
  void onFragmentStart();

  void onFragmentResume();

  void onFragmentStop();

  void onFragmentDestroy();
}
