/*
 * Hosts the app's main screen, a left sliding menu with home, person center and settings rows
 * beside a content area whose fragment switchFragment swaps by an integer tag. onCreate builds the
 * menu through initSlidingMenu, marks the home row pressed and shows HomeFragment. After that,
 * menu taps and the back key go through resetBtnBg, switchFragment and the isHome flag. That flag
 * decides whether back returns home or starts the double-press exit. The state strings are kept
 * for the accessors, and loadPhoto replaces the default round head image with the user's icon once
 * it is fetched.
 */
package com.pridenix.app.yixiaotong.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.app.yixiaotong.R;
import com.pridenix.app.yixiaotong.fragment.BeautifulImageFragment;
import com.pridenix.app.yixiaotong.fragment.EvaluateFragment;
import com.pridenix.app.yixiaotong.fragment.ExcellentVideoFragment;
import com.pridenix.app.yixiaotong.fragment.HomeFragment;
import com.pridenix.app.yixiaotong.fragment.InteractiveFragment;
import com.pridenix.app.yixiaotong.fragment.InterestingFragment;
import com.pridenix.app.yixiaotong.fragment.NutritionFoodFragment;
import com.pridenix.app.yixiaotong.fragment.PersonCenterFragment;
import com.pridenix.app.yixiaotong.fragment.SchoolFlashFragment;
import com.pridenix.app.yixiaotong.fragment.SettingFragment;
import com.pridenix.app.yixiaotong.util.BitmapUtiles;
import com.pridenix.app.yixiaotong.util.MyAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;

/**
 * 主页
 */
public class MainActivity extends BaseSlidingFragmentActivity implements View.OnClickListener {

    private ImageButton cehua;
    private TextView tvTitle;
    private ImageView ivHead;
    private RelativeLayout rlMessage;
    private RelativeLayout rlRight;

    /**
     * Menu rows are inflated from layout_menu in initSlidingMenu and stay null until it runs, so
     * any code that sets their backgrounds must come after it.
     */
    private RelativeLayout rlBtnHome;
    private RelativeLayout rlBtnPersonCenter;
    private RelativeLayout rlBtnSetting;
    
    private TextView tvUsername;

    /**
     * Static, so it holds the menu of the most recently created MainActivity and can be reached
     * without an instance; it is assigned in initSlidingMenu.
     */
    public static SlidingMenu mSlidingMenu;
    // fragment标签
    public static final int FRAGMENT_TAG_HOME = 11;
    public static final int FRAGMENT_TAG_PERSON_CENTER = 12;
    public static final int FRAGMENT_TAG_SETTING = 13;
    public static final int FRAGMENT_TAG_INTEREST = 14;// 有趣
    public static final int FRAGMENT_TAG_EVALUTE = 15;// 点评
    public static final int FRAGMENT_TAG_IMAGE = 16;// 精彩图片
    public static final int FRAGMENT_TAG_VIDEO = 17;
    public static final int FRAGMENT_TAG_INTERACTION = 18;
    public static final int FRAGMENT_TAG_QUERY = 19;
    public static final int FRAGMENT_TAG_SCHOOLFLASH = 20;
    public static final int FRAGMENT_TAG_FOOD = 21;// 营养菜谱
    /**
     * True while HomeFragment is the shown content, as set by onCreate, onClick, onKeyDown or
     * setHome; onKeyDown uses it to choose between the exit sequence and going back home.
     */
    private boolean isHome = false;
    private boolean isUpgradeShow = false;

    private Boolean isExit1 = false;
    private Boolean hasTask = false;
    private Timer tExit = new Timer();
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            isExit1 = false;
            hasTask = true;
        }
    };
    private String endTime = "";
    private String endTime1 = "";
    private String endLongitude = "";
    private String endLatitude = "";

    /**
     * Runs the task that clears isQuit two seconds after the first back press; it is cancelled in
     * onDestroy.
     */
    Timer timer = new Timer();
    /**
     * These strings and isCheck are only stored and returned here through their accessors.
     */
    private String fromWhere;
    private String fragmentPdfUrl;
    private String currentChannel;
    
    private String currentAppMenuFilterFlag;
    private String currentAppMenuId;//获取当前栏目id
    private boolean isCheck;
    private FinalBitmap fb;
    
     

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public String getFragmentPdfUrl() {
        return fragmentPdfUrl;
    }

    public void setFragmentPdfUrl(String fragmentPdfUrl) {
        this.fragmentPdfUrl = fragmentPdfUrl;
    }

    public String getCurrentChannel() {
        return currentChannel;
    }

    public void setCurrentChannel(String currentChannel) {
        this.currentChannel = currentChannel;
    }

    public String getCurrentAppMenuFilterFlag() {
        return currentAppMenuFilterFlag;
    }

    public void setCurrentAppMenuFilterFlag(String currentAppMenuFilterFlag) {
        this.currentAppMenuFilterFlag = currentAppMenuFilterFlag;
    }

    public boolean isUpgradeShow() {
        return isUpgradeShow;
    }

    public void setUpgradeShow(boolean isUpgradeShow) {
        this.isUpgradeShow = isUpgradeShow;
    }

    
    
    
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getCurrentAppMenuId() {
        return currentAppMenuId;
    }

    public void setCurrentAppMenuId(String currentAppMenuId) {
        this.currentAppMenuId = currentAppMenuId;
    }

    public RelativeLayout getRlMessage(){
    	return rlMessage;
    }
    
    public RelativeLayout getRlRight(){
    	return rlRight;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initSlidingMenu assigns rlBtnHome, so the pressed background can only be
        // set after it, and switchFragment then shows HomeFragment with isHome set to match.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_center_layout);
        fb = FinalBitmap.create(this);
        cehua = (ImageButton) findViewById(R.id.cehua);
        cehua.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title_top);
        rlMessage = (RelativeLayout) findViewById(R.id.layout_message);
        rlRight = (RelativeLayout) findViewById(R.id.layout_right);
        initSlidingMenu();
        rlBtnHome.setBackgroundResource(R.drawable.cehua_anniu_pressed_525_111);
        switchFragment(FRAGMENT_TAG_HOME);
        isHome = true;
    }
    

    @SuppressWarnings("deprecation")
	private void initSlidingMenu() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        mSlidingMenu = getSlidingMenu();
        View behindView = View.inflate(this, R.layout.layout_menu, null);
        rlBtnHome = (RelativeLayout) behindView.findViewById(R.id.rl_btn_home);
        rlBtnHome.setOnClickListener(this);
        rlBtnPersonCenter = (RelativeLayout) behindView.findViewById(R.id.rl_btn_person_center);
        rlBtnPersonCenter.setOnClickListener(this);
        rlBtnSetting = (RelativeLayout) behindView.findViewById(R.id.rl_btn_setting);
        rlBtnSetting.setOnClickListener(this);
        
        tvUsername = (TextView) behindView.findViewById(R.id.tv_username);
        // The user name and head image come from the application-wide FlyApplication fields.
        tvUsername.setText(FlyApplication.user_name);
        
        ivHead = (ImageView) behindView.findViewById(R.id.iv_user_head);
        // The default head is shown rounded first; when the user has an icon URL, loadPhoto
        // fetches it and overwrites this image only if a bitmap comes back.
        ivHead.setImageBitmap(BitmapUtiles.toRoundBitmap(FlyApplication.defaultHeadBmp));
        if (FlyApplication.userVo.getIconUrl()!=null) {
            loadPhoto(FlyApplication.userVo.getIconUrl() , ivHead);
        }

        setBehindContentView(behindView);
        mSlidingMenu.setMode(SlidingMenu.LEFT);
        mSlidingMenu.setShadowWidth(mScreenWidth / 40);
        mSlidingMenu.setBehindOffset(mScreenWidth / 4);
        mSlidingMenu.setFadeDegree(0.35f);
        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        mSlidingMenu.setSecondaryShadowDrawable(R.drawable.right_shadow);
        mSlidingMenu.setFadeEnabled(true);
        mSlidingMenu.setBehindScrollScale(0.333f);
        mSlidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {

            @Override
            public void onOpen() {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu key opens the sliding menu, and returning false keeps the system options menu
        // from being shown.
        mSlidingMenu.showMenu(true);
        return false;
    }

    /**
     * 记录退出时间
     */
    private void saveAppLog() {
        // Formats the current time as yyyy-MM-dd HH:mm:ss into endTime1 and endTime, then reads
        // the hour and minute in the GMT+8 zone; the results are only written to the log.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        endTime1 = formatter.format(curDate);

        endTime = endTime1;

        Log.d("endTime", endTime);

        Time time = new Time("GMT+8");
        time.setToNow();
        int lasthour = time.hour;
        int lastminute = time.minute;
        Log.d("time", lasthour + "," + lastminute);
    }

    /**
     * 获取版本号
     * 
     * @return 当前应用的版本号
     */
    public String getCurrentVersionCode() {
        // Returns the manifest's versionName string, not the numeric version code, and gives null
        // when the package lookup throws.
        PackageManager manager = getPackageManager();
        PackageInfo info;
        String version = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    // 获取渠道号
    public static String getMeteDate(Context context) {
        // Reads the string meta-data entry with key pridenix from the application's manifest
        // element, which the comment above calls the channel number.
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String msg = appInfo.metaData.getString("pridenix");
        return msg;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling both timers stops their threads and drops any pending reset of isQuit.
        timer.cancel();
        tExit.cancel();
        super.onDestroy();
    }

    /**
     * 双击再按退出程序
     * 
     */

    private static Boolean isQuit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On home, the first back press sets isQuit, shows a hint and schedules its reset after
        // 2000 ms, and a second press inside that window calls System.exit(0). Elsewhere, back
        // marks the home row, shows HomeFragment and sets isHome, so the next press starts the
        // exit sequence.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isHome) {
                if (isQuit == false) {
                    isQuit = true;
                    Toast.makeText(getBaseContext(), "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            isQuit = false;
                        }
                    };

                    timer.schedule(task, 2000);
                    // The exit time is logged on the first press, not on the press that actually
                    // exits.
                    saveAppLog();
                } else {
                    System.exit(0);
                }
            } else {
                resetBtnBg();
                rlBtnHome.setBackgroundResource(R.drawable.cehua_anniu_pressed_525_111);
                switchFragment(FRAGMENT_TAG_HOME);
                isHome = true;
            }
        }
        // Every key, back included, reports false here.
        return false;

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View arg0) {
        // The three menu rows are reset first when a row is tapped, so that only the row set below
        // keeps the pressed background; the menu button leaves them as they are.
        if (arg0.getId() != R.id.cehua) {
            resetBtnBg();
        }
        switch (arg0.getId()) {
            case R.id.rl_btn_home:
                rlBtnHome.setBackgroundResource(R.drawable.cehua_anniu_pressed_525_111);
                switchFragment(FRAGMENT_TAG_HOME);
                isHome = true;
                break;
            case R.id.rl_btn_person_center:
                rlBtnPersonCenter.setBackgroundResource(R.drawable.cehua_anniu_pressed_525_111);
                switchFragment(FRAGMENT_TAG_PERSON_CENTER);
                isHome = false;
                break;
            case R.id.rl_btn_setting:
                rlBtnSetting.setBackgroundResource(R.drawable.cehua_anniu_pressed_525_111);
                switchFragment(FRAGMENT_TAG_SETTING);
                isHome = false;
                break;
            case R.id.cehua:
                mSlidingMenu.showMenu(true);
                break;
        }
    }

    /**
     * showContent first slides the menu closed. A new fragment instance is then built for the tag
     * and replaces the current content, so no fragment state carries over between switches.
     * FRAGMENT_TAG_QUERY builds the same InterestingFragment as FRAGMENT_TAG_INTEREST. Neither
     * isHome nor the row backgrounds change here; callers set them.
     */
    public void switchFragment(int fragmentTag) {
        Fragment frg = null;
        showContent();
        switch (fragmentTag) {
            case FRAGMENT_TAG_HOME:// 首页
                frg = new HomeFragment();
                break;
            case FRAGMENT_TAG_PERSON_CENTER:// 个人中心
                frg = new PersonCenterFragment();
                break;
            case FRAGMENT_TAG_SETTING:// 系统设置
                frg = new SettingFragment();
                break;
            case FRAGMENT_TAG_INTEREST:
                frg = new InterestingFragment();
                break;
            case FRAGMENT_TAG_EVALUTE:
                frg = new EvaluateFragment();
                break;
            case FRAGMENT_TAG_IMAGE:
                frg = new BeautifulImageFragment();
                break;
            case FRAGMENT_TAG_VIDEO:
                frg = new ExcellentVideoFragment();
                break;
            case FRAGMENT_TAG_INTERACTION:
                frg = new InteractiveFragment();
                break;
            case FRAGMENT_TAG_QUERY:
                frg = new InterestingFragment();
                break;
            case FRAGMENT_TAG_SCHOOLFLASH:
                frg = new SchoolFlashFragment();
                break;
            case FRAGMENT_TAG_FOOD:
                frg = new NutritionFoodFragment();
                break;

        }
        // commit only schedules the replace, so the new fragment is not attached yet when this
        // method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_content, frg).commit();
    }

    /**
     * Returns all three menu rows to the default background so the caller can then mark exactly
     * one as pressed.
     */
    private void resetBtnBg() {
        rlBtnHome.setBackgroundResource(R.drawable.cehua_anniu_default_525_111);
        rlBtnPersonCenter.setBackgroundResource(R.drawable.cehua_anniu_default_525_111);
        rlBtnSetting.setBackgroundResource(R.drawable.cehua_anniu_default_525_111);
    }

    /**
     * Lets callers of switchFragment keep isHome in step, since switchFragment leaves it
     * unchanged.
     */
    public void setHome(boolean isHome) {
        this.isHome = isHome;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    /**
     * before fetches the bitmap at imgUrl through BitmapUtiles.getNetBitmap, and after rounds a
     * non-null result and sets it on iv. A null result keeps the current image, and exception is
     * empty, so a failed fetch also leaves the default head in place.
     */
    private void loadPhoto(final String imgUrl , final ImageView iv) {

        MyAsyncTask<Void, Void, Bitmap> asyncTask = new MyAsyncTask<Void, Void, Bitmap>(this, false) {

            @Override
            public Bitmap before(Void... params) throws Exception {

                Bitmap bmp = BitmapUtiles.getNetBitmap(imgUrl ,MainActivity.this);
                return bmp;
            }

            @Override
            public void after(Bitmap result) {
                if (null != result) {
                    iv.setImageBitmap(BitmapUtiles.toRoundBitmap(result));
                }
            }

            @Override
            public void exception() {

            }

        };
        asyncTask.execute();
    }
    
}
