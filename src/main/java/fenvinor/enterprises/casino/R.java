package fenvinor.enterprises.casino;

/**
 * Wrapper class for the app's resources.
 */
public final class R {
  private R() {}

  public static final class color {
    public static final int baseColor = 0x7f050021;
    public static final int black = 0x7f050022;
    public static final int green = 0x7f050068;
    public static final int myRed = 0x7f0502db;
    public static final int purple_200 = 0x7f0502e6;
    public static final int purple_500 = 0x7f0502e7;
    public static final int purple_700 = 0x7f0502e8;
    public static final int teal_200 = 0x7f0502f5;
    public static final int teal_700 = 0x7f0502f6;
    public static final int white = 0x7f0502f9;
    public static final int yelow = 0x7f0502fa;

    private color() {}
  }

  public static final class dimen {
    public static final int fab_margin = 0x7f060090;

    private dimen() {}
  }

  public static final class drawable {
    public static final int ic_launcher_background = 0x7f07009f;
    public static final int ic_launcher_foreground = 0x7f0700a0;
    public static final int nblogo = 0x7f0700e5;

    private drawable() {}
  }

  public static final class id {
    public static final int SplashFragment = 0x7f08000c;
    public static final int WebViewFragment = 0x7f08000f;
    public static final int action_settings = 0x7f080045;
    public static final int btnSubmitRating = 0x7f080068;
    public static final int content_main = 0x7f080086;
    public static final int frg_webview = 0x7f0800cd;
    public static final int gotoSplash = 0x7f0800d3;
    public static final int gotoWebView = 0x7f0800d4;
    public static final int loader = 0x7f0800fc;
    public static final int logonb = 0x7f0800fe;
    public static final int nav_graph = 0x7f08013d;
    public static final int nav_host_fragment_content_main = 0x7f08013f;
    public static final int progressBar = 0x7f080175;
    public static final int ratingBar = 0x7f080179;
    public static final int tvRateAppTitle = 0x7f0801f2;

    private id() {}
  }

  public static final class layout {
    public static final int activity_main = 0x7f0b001c;
    public static final int content_main = 0x7f0b001d;
    public static final int dialog_rate_app = 0x7f0b002e;
    public static final int fragment_splash = 0x7f0b002f;
    public static final int fragment_webview = 0x7f0b0030;

    private layout() {}
  }

  public static final class menu {
    public static final int menu_main = 0x7f0d0000;

    private menu() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0e0000;
    public static final int ic_launcher_foreground = 0x7f0e0001;
    public static final int ic_launcher_round = 0x7f0e0002;

    private mipmap() {}
  }

  public static final class navigation {
    public static final int nav_graph = 0x7f0f0000;

    private navigation() {}
  }

  public static final class string {
    public static final int action_settings = 0x7f12001b;
    public static final int app_name = 0x7f12001d;
    public static final int hello_first_fragment = 0x7f120042;
    public static final int hello_second_fragment = 0x7f120043;
    public static final int next = 0x7f1200ad;
    public static final int previous = 0x7f1200b3;
    public static final int splash_fragment_label = 0x7f1200ba;
    public static final int webview_fragment_label = 0x7f1200bc;

    private string() {}
  }

  public static final class style {
    public static final int AppThemeFullScreen = 0x7f13000d;
    public static final int AppThemeGameFullScreen = 0x7f13000e;
    public static final int AppTheme_Game_NoActionBar = 0x7f13000b;
    public static final int AppTheme_NoActionBar = 0x7f13000c;
    public static final int GreenButtonStyle = 0x7f130126;
    public static final int Theme_FenviNorCasino = 0x7f130276;
    public static final int Theme_FenviNorCasino_AppBarOverlay = 0x7f130277;
    public static final int Theme_FenviNorCasino_NoActionBar = 0x7f130278;
    public static final int Theme_FenviNorCasino_PopupOverlay = 0x7f130279;

    private style() {}
  }

  public static final class xml {
    public static final int backup_rules = 0x7f150000;
    public static final int data_extraction_rules = 0x7f150001;

    private xml() {}
  }
}
