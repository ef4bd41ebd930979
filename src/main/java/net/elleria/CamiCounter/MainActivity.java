/*
 * The main screen of a two-counter stopwatch. Each tap on a counter raises it and appends the
 * current stopwatch time to that counter's list, and the decrement buttons remove the last entry.
 * lTick holds the elapsed milliseconds while the timer is stopped but the wall-clock start instant
 * while it runs; startTimer, stopTimer and onDisplayTimer convert between the two by subtracting
 * from System.currentTimeMillis. saveValues writes the counts, lTick and the running flag to
 * SharedPreferences and the two time lists to CounterDB; it runs on pause, on destroy and before
 * the record screen opens. loadValues restores them all in onCreate.
 */
package net.elleria.CamiCounter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Random;

import net.elleria.camilibrary.CLActivity;
import net.elleria.camilibrary.CLRoundView;
import net.elleria.camilibrary.CLSmartLayout;
import net.elleria.camilibrary.CLTextView;

public class MainActivity extends CLActivity
{
    //광고 기본 설정.
    private static final boolean isTestAd = false;
    private static final String AD_TEST_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    //---------------------------------------------------------------------------------------------
    private static final String     PREF_NAME = "Config";               // Preferences Name

    //---------------------------------------------------------------------------------------------
    private CounterView     cvCount1, cvCount2;                 // 카운터 View (Parent 항목에 모든 컨트롤 포함)
    private TimerView       tvTimer;
    private CLSmartLayout   slHelp, slRecord, slDec1, slDec2;
    private CLRoundView     rvHelp, rvRecord, rvDec1, rvDec2;
    private CLTextView      tvRate, tvRate1, tvRate2;           // Text Box

    //---------------------------------------------------------------------------------------------
    private SharedPreferences   spConfig;               // 초기 시작시 설정을 저장줄 곳
    /**
     * Decides how lTick is read. It must change together with lTick, as startTimer and stopTimer
     * do, or the displayed time jumps.
     */
    private boolean         bRunTime;                   // 기록 플레이 중일 경우
    private long            lTick;                      // 기록 플레이 대기 시간, 실시간 아닐때는 경과 타임으로 사용
    /**
     * Kept equal to the sizes of arTick1 and arTick2, because deleteValues1 and deleteValues2
     * remove index count-1.
     */
    private int             iCount1, iCount2;           // 카운터 화면 값 (0~999 범위 사용)

    /**
     * Each entry is the elapsed stopwatch time in milliseconds at the moment of a tap. The cap
     * comes from the MAX_COUNT check in the click handlers.
     */
    private ArrayList<Long> arTick1, arTick2;           // 각 카운터 측정 시간들 기록용 (최대 999 행까지만)

    //---------------------------------------------------------------------------------------------
    private Handler         hHandler;                   // Timer 및 각 명령어 처리

    /**
     * Null until loadBanner runs from the posted Runnable, which is why the lifecycle methods
     * check it first.
     */
    private AdView avAdmob;
    private FrameLayout adHolder;

    //---------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState)      // 생성 초기화
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //광고 모바일 사용을 위한 초기화 코드
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adHolder = findViewById(R.id.adView_Holder);
        // Posting defers the banner's creation to the holder's message queue, so it runs after
        // onCreate has returned.
        adHolder.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        /// 각 저장, 이력 허용 항목들 초기화
        hHandler = new Handler();
        // The lists must exist before loadValues, which fills them in place.
        arTick1 = new ArrayList<Long>();
        arTick2 = new ArrayList<Long>();

        /// 현재 값 읽기
        loadValues();


        /// Timer 컨트롤 연결
        tvTimer = findViewById(R.id.LayTimer);  // 타이머 값 표시 View
        tvTimer.setOnClickListener(onTimerClick);           // 타이머 클릭
        tvTimer.setOnLongClickListener(onTimerLong);        // 타이머 롱클릭


        /// Counter 컨트롤 연결
        cvCount1 = findViewById(R.id.LayCounter1);// 카운터 View (Parent 항목에 모든 컨트롤 포함)
        cvCount1.setOnClickListener(onCounter1Click);       // 카운터 클릭
        cvCount1.setOnLongClickListener(onCounter1Long);    // 카운터 롱클릭 (Reset)

        cvCount2 = findViewById(R.id.LayCounter2);// 카운터 View (Parent 항목에 모든 컨트롤 포함)
        cvCount2.setType(false);                            // 이 카운터는 서브 카운터
        cvCount2.setOnClickListener(onCounter2Click);       // 카운터 클릭
        cvCount2.setOnLongClickListener(onCounter2Long);    // 카운터 롱클릭 (Reset)


        /// 기타 컨트롤 연결
        slHelp = findViewById(R.id.LayHelp);
        rvHelp = findViewById(R.id.RectHelp);
        slHelp.setOnClickListener(onHelpClick);
        rvHelp.setListener(onButtonRect);

        slRecord = findViewById(R.id.LayRecord);
        rvRecord = findViewById(R.id.RectRecord);
        slRecord.setOnClickListener(onRecordClick);
        rvRecord.setListener(onButtonRect);

        slDec1 = findViewById(R.id.LayDec1);
        rvDec1 = findViewById(R.id.RectDec1);
        slDec1.setOnClickListener(onDec1Click);
        rvDec1.setListener(onButtonDec);

        slDec2 = findViewById(R.id.LayDec2);
        rvDec2 = findViewById(R.id.RectDec2);
        slDec2.setOnClickListener(onDec2Click);
        rvDec2.setListener(onButtonDec);

        tvRate = findViewById(R.id.TxtRate);
        tvRate1 = findViewById(R.id.TxtRate1);
        tvRate2 = findViewById(R.id.TxtRate2);

        /// 초기 화면 값 설정
        displayCounter1();
        // Draws the restored counts and ratios once. Later updates come only from the click
        // handlers.
        displayCounter2();
        displayRateTwin();
    }


    //---------------------------------------------------------------------------------------------
    @Override
    protected void onDestroy()
    {
        // Saving does not stop a running timer, so its start instant is what gets stored, and the
        // elapsed time can be rebuilt on the next launch.
        if (avAdmob != null)
            avAdmob.destroy();

        /// Timer 제거
        hHandler.removeCallbacks(onDisplayTimer);

        /// 종료하기 전에 현재 값 저장
        saveValues();

        super.onDestroy();
    }

    //---------------------------------------------------------------------------------------------
    @Override
    protected void onResume()
    {
        if (avAdmob != null)
            avAdmob.resume();

        /// 백그라운드에서 복귀, 실행 Timer 복귀
        hHandler.postDelayed(onDisplayTimer, 50);

        // The posted display Runnable restarts the refresh loop. If the timer is stopped, its
        // first run shows lTick once and does not repost.
        super.onResume();
    }


    //---------------------------------------------------------------------------------------------
    @Override
    protected void onPause()
    {
        if (avAdmob != null)
            avAdmob.pause();

        /// 백그라운드로 가니 화면 갱신 Timer 중지
        hHandler.removeCallbacks(onDisplayTimer);

        /// The system may kill the process in the background without onDestroy, so save now
        saveValues();

        // Saving on every pause keeps the stored state current. A running timer stores its
        // wall-clock start instant, so the elapsed time keeps advancing while the app is away.
        super.onPause();
    }



    //---------------------------------------------------------------------------------------------
    @Override
    public boolean onKeyDown (int nCode, KeyEvent keyEvent)
    {
        /////////////////////////////////////////////////////////////
        if(nCode == KeyEvent.KEYCODE_MENU)
        {
            // Hardware keys reuse the click listeners with a null view, which none of them read.
            // Menu saves and opens the records, volume up adds to counter 1, and volume down
            // removes counter 1's last entry.
            onRecordClick.onClick(null);

            return true;
        }

        if(nCode == KeyEvent.KEYCODE_VOLUME_UP)
        {
            onCounter1Click.onClick(null);

            return true;
        }

        if(nCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            onDec1Click.onClick(null);

            return true;
        }

        return super.onKeyDown(nCode, keyEvent);
    }


    //---------------------------------------------------------------------------------------------
    @Override
    public boolean onKeyUp (int nCode, KeyEvent keyEvent)
    {
        /////////////////////////////////////////////////////////////
        if(nCode == KeyEvent.KEYCODE_VOLUME_DOWN || nCode == KeyEvent.KEYCODE_VOLUME_UP)
        {
            // Volume key releases are consumed too, matching the presses consumed in onKeyDown.
            return true;
        }

        return super.onKeyUp(nCode, keyEvent);
    }


    //---------------------------------------------------------------------------------------------
    private void loadValues()                                   // 이전 저장한 값 읽어 오기
    {
        /// 현재 값 읽어 오기
        spConfig = getSharedPreferences(PREF_NAME, MODE_PRIVATE);

        // The defaults describe a stopped timer at zero with empty counters, which is the
        // first-launch state.
        bRunTime = spConfig.getBoolean("RunTime", false);       // 타이머 구동 여부 (실시간 / 절대 시간)
        lTick    = spConfig.getLong   ("Tick", 0);               // 경과/대기 시간
        iCount1  = spConfig.getInt    ("Count1", 0);            // 카운터 1
        iCount2  = spConfig.getInt    ("Count2", 0);            // 카운터 2

        /// DB에 접근, 이력 읽기
        CounterDB    counterDB = new CounterDB(getApplicationContext());

        // A fresh CounterDB is used because recycle leaves an instance unable to reopen. spConfig,
        // assigned above, is also what saveValues writes through, so this method must run first.
        counterDB.openDB();
        counterDB.loadRecord(1, arTick1);                       // 카운터 1 기록용
        counterDB.loadRecord(2, arTick2);                       // 카운터 2 기록용
        counterDB.recycle();    // DB 종료
    }


    //---------------------------------------------------------------------------------------------
    private void saveValues()                                   // 현재 기록 값 모두 저장
    {
        SharedPreferences.Editor    editor;

        /// 각 카운터 / 타이머 값 저장
        editor = spConfig.edit();

        editor.putInt ("Count1"  , iCount1);
        editor.putInt ("Count2"  , iCount2);
        editor.putLong("Tick"    , lTick);
        editor.putBoolean("RunTime", bRunTime);

        // commit writes synchronously, so the preferences are stored before the database work
        // starts.
        editor.commit();

        /// 이력 값 DB에 기록
        CounterDB counterDB = new CounterDB(getApplicationContext());    // 현재 모든 값들을 DB에 저장

        // Deleting the file first gives empty tables, so inserting list indexes as primary keys
        // cannot collide with the rows of an earlier save.
        counterDB.deleteDB();
        counterDB.openDB();
        counterDB.saveRecord(1, arTick1);
        counterDB.saveRecord(2, arTick2);
        counterDB.recycle();

    }


    //---------------------------------------------------------------------------------------------
    private void deleteValues1()                                // 마지막 값만 삭제
    {
        // There is nothing to remove at zero, and returning here keeps the count non-negative.
        if(iCount1 < 1)
        {
            return;
        }

        // Index count-1 is the last entry as long as the list size equals the count, which the
        // click handlers keep by adding one entry per increment.
        int i = iCount1 - 1;

        try
        {
            iCount1--;
            arTick1.remove(i);
        }
        catch (Exception e)
        {
        }
    }


    //---------------------------------------------------------------------------------------------
    private void deleteValues2()
    {
        // Does for counter 2 and arTick2 what deleteValues1 does for counter 1.
        if(iCount2 < 1)
        {
            return;
        }

        int i = iCount2 - 1;

        try
        {
            iCount2--;
            arTick2.remove(i);
        }
        catch (Exception e)
        {
        }
    }


    //---------------------------------------------------------------------------------------------
    private void startTimer()
    {
        // A stopwatch already at the cap does not restart; a long-press reset is needed first.
        if(lTick >= CounterDB.MAX_TIME)
        {
            return;
        }

        bRunTime = true;
        // Turns elapsed time into a start instant. For example, 5000 ms elapsed at time T becomes
        // T-5000, so later readings of now minus lTick continue from 5000.
        lTick    = System.currentTimeMillis()-lTick;

        hHandler.postDelayed(onDisplayTimer, 25);
    }

    //---------------------------------------------------------------------------------------------
    private void stopTimer()
    {
        // Callbacks are removed first so that no queued refresh can run with bRunTime true after
        // lTick already holds an elapsed value.
        hHandler.removeCallbacks(onDisplayTimer);

        // Reverses startTimer: a start of T-5000 stopped at T+2000 gives 7000 ms elapsed.
        lTick    = System.currentTimeMillis()-lTick;
        bRunTime = false;

        // Runs the display directly to show the frozen value, since the refresh loop was just
        // removed.
        onDisplayTimer.run();
    }


    //---------------------------------------------------------------------------------------------
    private void displayCounter1()                  // Frame 화면에 카운터 1 반영
    {
        cvCount1.setCount(iCount1);
    }

    //---------------------------------------------------------------------------------------------
    private void displayCounter2()                  // Frame 화면에 카운터 2 반영
    {
        cvCount2.setCount(iCount2);
    }

    //---------------------------------------------------------------------------------------------
    private void displayRateTwin()
    {
        // Hiding the ratios when either count is zero avoids dividing by zero.
        if(iCount1 <= 0 || iCount2 <= 0)
        {
            tvRate.setVisibility(View.INVISIBLE);
            tvRate1.setVisibility(View.INVISIBLE);
            tvRate2.setVisibility(View.INVISIBLE);

            return;
        }

        tvRate.setVisibility(View.VISIBLE);
        tvRate1.setVisibility(View.VISIBLE);
        tvRate2.setVisibility(View.VISIBLE);

        // Example: counts 3 and 2 show 1.50 for M / S and 0.67 for S / M.
        tvRate1.setText(String.format("M / S\n%.02f", (float)iCount1 / iCount2));
        tvRate2.setText(String.format("S / M\n%.02f", (float)iCount2 / iCount1));
    }



    //---------------------------------------------------------------------------------------------
    private View.OnClickListener onTimerClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)                     // Timer 클릭 이벤트
        {
            if(bRunTime == true)
            {
                stopTimer();
            }
            else
            {
                startTimer();
            }
        }
    };

    //---------------------------------------------------------------------------------------------
    private View.OnLongClickListener onTimerLong = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View view)           // Timer 롱클릭 이벤트 (Reset)
        {
            // stopTimer clears bRunTime and the refresh loop. The lTick it leaves is then
            // overwritten with 0, so the reset works whether or not the timer was running.
            stopTimer();

            lTick = 0;

            // Redraws because stopTimer has already drawn the value from before the reset.
            onDisplayTimer.run();

            return true;
        }
    };

    //---------------------------------------------------------------------------------------------
    private View.OnClickListener onCounter1Click = new View.OnClickListener()   // 카운터 1 클릭
    {
        @Override
        public void onClick(View v)
        {
            // At 999 the tap is ignored, and since no entry is added either, the count and the
            // list stay in step.
            if(iCount1 >= CounterDB.MAX_COUNT)
            {
                return;
            }

            iCount1++;

            // Stores elapsed milliseconds in both modes: now minus the start instant while
            // running, otherwise the stopped elapsed value.
            if(bRunTime == true)
            {
                arTick1.add(System.currentTimeMillis() - lTick);    // 현재 시간 구해서 기록
            }
            else
            {
                arTick1.add(lTick);                         // 지금 화면 시간 기록
            }

            displayCounter1();
            displayRateTwin();
        }
    };

    //---------------------------------------------------------------------------------------------
    private View.OnLongClickListener onCounter1Long = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View view)               // 카운터 1 롱클릭 이벤트 (Reset)
        {
            // The count and its list are cleared together so they stay equal.
            iCount1 = 0;
            arTick1.clear();

            displayCounter1();
            displayRateTwin();

            return true;
        }
    };

    //---------------------------------------------------------------------------------------------
    private View.OnClickListener onCounter2Click = new View.OnClickListener()   // 카운터 2 클릭
    {
        @Override
        public void onClick(View v)
        {
            // Applies the same cap and recording rules as counter 1, to arTick2.
            if(iCount2 >= CounterDB.MAX_COUNT)
            {
                return;
            }

            iCount2++;

            if(bRunTime == true)
            {
                arTick2.add(System.currentTimeMillis() - lTick);    // 현재 시간 구해서 기록
            }
            else
            {
                arTick2.add(lTick);                         // 지금 화면 시간 기록
            }

            displayCounter2();
            displayRateTwin();
        }
    };

    //---------------------------------------------------------------------------------------------
    private View.OnLongClickListener onCounter2Long = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View view)               // 카운터 2 롱클릭 이벤트 (Reset)
        {
            iCount2 = 0;
            arTick2.clear();

            displayCounter2();
            displayRateTwin();

            return true;
        }
    };

    //---------------------------------------------------------------------------------------------
    private View.OnClickListener     onHelpClick = new View.OnClickListener()        // Help Button click event
    {
        @Override
        public void onClick(View view)
        {
            Intent  intent = new Intent(MainActivity.this, HelpActivity.class);

            startActivity(intent);
        }
    };

    //---------------------------------------------------------------------------------------------
    private View.OnClickListener     onRecordClick = new View.OnClickListener()        // Record Button click event
    {
        @Override
        public void onClick(View view)
        {
            // Saving first means the database holds the current lists when RecordActivity starts.
            saveValues();

            Intent  intent = new Intent(MainActivity.this, RecordActivity.class);

            startActivity(intent);
        }
    };

    //---------------------------------------------------------------------------------------------
    private CLRoundView.ICLRoundViewListener     onButtonRect = new CLRoundView.ICLRoundViewListener()
    {
        @Override
        public void onDrawableStateChanged(CLRoundView rvView)
        {
            int         nColor;

            if(rvView.isPressed() == true)
            {
                // A yellow-tinted outline while pressed, grey otherwise. The help and record
                // frames share this listener.
                nColor = 0xE0FFFF00;
            }
            else
            {
                nColor = 0x80808080;
            }

            rvView.setStrokeColor(nColor);
        }

        @Override
        public void onSizeChanged(CLRoundView rvView, int nWidth, int nHeight)
        {
        }
    };

    //---------------------------------------------------------------------------------------------
    private View.OnClickListener onDec1Click = new View.OnClickListener()   // 카운터 1 감소 클릭
    {
        @Override
        public void onClick(View v)
        {
            // The count may already be zero; deleteValues1 then changes nothing, and the redraw is
            // harmless.
            deleteValues1();

            displayCounter1();
            displayRateTwin();
        }
    };

    //---------------------------------------------------------------------------------------------
    private View.OnClickListener onDec2Click = new View.OnClickListener()   // 카운터 2 감소 클릭
    {
        @Override
        public void onClick(View v)
        {
            deleteValues2();

            displayCounter2();
            displayRateTwin();
        }
    };

    //---------------------------------------------------------------------------------------------
    private CLRoundView.ICLRoundViewListener     onButtonDec = new CLRoundView.ICLRoundViewListener()
    {
        @Override
        public void onDrawableStateChanged(CLRoundView rvView)
        {
            int         nColor;

            if(rvView.isPressed() == true)
            {
                // Works like onButtonRect but with a red-tinted press colour; both decrement
                // frames share it.
                nColor = 0xE0FF4040;
            }
            else
            {
                nColor = 0x80808080;
            }

            rvView.setStrokeColor(nColor);
        }

        @Override
        public void onSizeChanged(CLRoundView rvView, int nWidth, int nHeight)
        {
        }
    };



    //---------------------------------------------------------------------------------------------
    private Runnable onDisplayTimer = new Runnable()       // 타이머 화면 갱신
    {
        @Override
        public void run()
        {
            // While stopped, shows lTick once and does not repost, which ends the loop.
            if(bRunTime == false)
            {
                tvTimer.setTime((int)lTick);             // 타이머 화면에 반영
            }
            else
            {
                long    lViewTick;

                /// 현재 시간에서 기준 시간을 고정 시간으로 계산  (Runtime)
                lViewTick = System.currentTimeMillis()-lTick;

                // The cast to int is enough because the loop stops at MAX_TIME, well inside int
                // range.
                tvTimer.setTime((int)lViewTick);        // 타이머 화면에 반영

                /// 최대값에 도달한 경우 자동 정지 처리
                if (lViewTick >= CounterDB.MAX_TIME)
                {
                    // stopTimer turns lTick back into elapsed time and calls run again, which then
                    // takes the stopped branch.
                    stopTimer(); // 중지하면서 자동으로 내부 순서대로 실행
                }
                else
                {
                    Random  random = new Random();

                    // nextInt() % 10 ranges from -9 to 9, so the next refresh comes 16 to 34 ms
                    // later.
                    hHandler.postDelayed(onDisplayTimer, (25 + random.nextInt()%10)); // 약간 흔들리는 갱신 간격
                }
            }
        }
    };



    private void loadBanner() {
        avAdmob = new AdView(this);
        // isTestAd is a false constant, so AD_UNIT_ID is the id that gets used.
        if(isTestAd) {
            avAdmob.setAdUnitId(AD_TEST_ID);
        } else {
            avAdmob.setAdUnitId(AD_UNIT_ID);
        }
        // Clearing the holder first means a repeated call leaves only one banner.
        adHolder.removeAllViews();
        adHolder.addView(avAdmob);
        AdSize adSize = getAdSize();
        // The size is set after the view is added and before loadAd sends the request.
        avAdmob.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        avAdmob.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display         display = getWindowManager().getDefaultDisplay();
        DisplayMetrics  outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float   widthPixels = outMetrics.widthPixels;
        float   density = outMetrics.density;

        // Converts the pixel width to density-independent units, so 1080 px at density 2.625 gives
        // 411.
        int     adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
