/*
 * Stores two lists of millisecond records in an SQLite file, one table per counter, and formats
 * millisecond values as clock strings. A caller builds it with a Context, calls openDB, then
 * loadRecord or saveRecord with table number 1 or 2, and finally recycle, which drops the Context
 * and closes the database. saveRecord inserts rows keyed by list index, so it expects empty
 * tables; MainActivity gets them by calling deleteDB before openDB. The three static converters do
 * not touch the database. They share the same rounding to hundredths of a second and the same
 * MAX_TIME cap.
 */
package net.elleria.CamiCounter;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

//-----------------------------------------------------------------------------------------
public class CounterDB
{
    //-------------------------------------------------------------------------------------
    public  static final int    MAX_COUNT = 999;                    // Max Count 카운터 제한
    /**
     * Works out to 359,999,999 ms, the largest value a two-digit-hour display can show. saveRecord
     * clamps to it, and the converters return their all-nines strings above it.
     */
    public  static final int    MAX_TIME  = (99*3600 + 59*60 + 59) * 1000 + 999; // 99:59:59.999
    private static final String DB_NAME   = "counter.db";   // DataBase File Name
    /**
     * Set to null by recycle, so openDB and deleteDB must not be called on the same instance
     * afterwards.
     */
    private Context             cContext;                   // Host Context
    private SQLiteDatabase      sdData;                     // SQLite DataBase
    
    //-------------------------------------------------------------------------------------
    public CounterDB(Context context)                   // Creator
    {
        super();                
        
        cContext = context;
    }

    //-------------------------------------------------------------------------------------
    public void recycle()
    {
        cContext = null;

        // After recycle the instance cannot reopen the database, so MainActivity creates a new
        // CounterDB for each load or save.
        closeDB();
    }
    
    //-------------------------------------------------------------------------------------
    public void openDB()                                // Database 열기
    {   
        // CREATE_IF_NECESSARY creates a missing file, so after deleteDB this yields an empty
        // database.
        sdData = cContext.openOrCreateDatabase(DB_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);

        try
        {
            // Turns off waits for data to reach the disk, giving faster inserts at the cost of
            // durability on power loss.
            sdData.execSQL("PRAGMA synchronous=OFF;");
            
            sdData.execSQL("PRAGMA count_changes=OFF;");
            
            // Create Table을 매번 수행해 주며, 테이블이 이미 있어 Error가 발생되면 후속처리는 
            // 하지 않는다.
            sdData.execSQL("CREATE TABLE tb_counter1 (cnt_no INT PRIMARY KEY, rec LONG);");
            // Both CREATE statements share one try. If the first table already exists, the
            // exception skips the second as well, and the catch swallows that expected failure.
            sdData.execSQL("CREATE TABLE tb_counter2 (cnt_no INT PRIMARY KEY, rec LONG);");
        }
        catch (SQLException se)
        {
        }   
    }
    
    //-------------------------------------------------------------------------------------
    public void closeDB()                                   // Database 닫기
    {   
        if(sdData != null)
        {
            if(sdData.isOpen() == true)
            {
                sdData.close();
            }
        }
    }
    
    //-------------------------------------------------------------------------------------
    public void deleteDB()                                  // Database 삭제
    {   
        // Removes the whole file, not just its rows. saveRecord depends on this because cnt_no is
        // a primary key, and inserting index 0 into a filled table would conflict.
        cContext.deleteDatabase(DB_NAME);
    }
    

    
    //-------------------------------------------------------------------------------------
    public void loadRecord(int nNo, ArrayList<Long> arRecord)               // DB Load Record
    {
        if(sdData == null)
        {
            return;
        }
        
        if(sdData.isOpen() == false)
        {
            return;
        }

        // The list is cleared only after the open checks pass, so on a closed database the
        // caller's list keeps its old contents.
        arRecord.clear();
        
        // nNo is pasted into the table name, so only 1 and 2 name tables that exist. Ordering by
        // cnt_no returns rows in the list order saveRecord wrote them.
        String      sSQL = "select rec from tb_counter"+nNo+" order by cnt_no;";
        Cursor      ccCurs = sdData.rawQuery(sSQL, null);

        while(ccCurs.moveToNext())
        {
            arRecord.add(ccCurs.getLong(0));
        }

        ccCurs.close();
    }

    
    //-------------------------------------------------------------------------------------
    public void saveRecord(int nNo, ArrayList<Long> arRecord)               // DB Save Record
    {
        if(arRecord == null)
        {
            return;
        }
        
        if(sdData == null)
        {
            return;
        }

        if(sdData.isOpen() == false)
        {
            return;
        }
        
        long        tRec;
        String      sSQL = "insert into tb_counter"+ nNo +" values (?, ?);";
        
        // One transaction for all rows avoids a commit per insert. Without
        // setTransactionSuccessful before endTransaction, every row would be rolled back.
        sdData.beginTransaction();
        
        for (int i = 0; i < arRecord.size(); i++)
        {
            tRec = arRecord.get(i);
            
            // Clamps each value into 0..MAX_TIME, so -3 is stored as 0. The caller's list itself
            // is not changed.
            if(tRec < 0)
            {
                tRec = 0;
            }
            
            if(tRec > MAX_TIME)
            {
                tRec = MAX_TIME;
            }
            
            // The list index becomes cnt_no, so rows 0..size-1 let loadRecord rebuild the same
            // order.
            sdData.execSQL(sSQL, new String[]{(""+i), (""+tRec)});
        }
            
        sdData.setTransactionSuccessful();
        sdData.endTransaction();
    }

    
    
    //-------------------------------------------------------------------------------------
    public static String convertTick(int lTick)                             // Tick 문자열 변환
    {
        int         nTick;                      
        int         nHour, nMin, nSec, nMsec;
        int         nDivider;
        
        //...................................................................................
        nTick = lTick + 5;

        // Adding 5 before truncating to hundredths rounds to the nearest hundredth: 1234 ms
        // becomes 1239 and shows 1.23 s, while 1236 ms becomes 1241 and shows 1.24 s.
        if(nTick < 0)
        {
            return "00000000";
        }
        
        if(nTick > MAX_TIME)
        {
            return "99595999";
        }
        
        // Example: 3723456 ms rounds to 3723461, giving 1 h, 62 % 60 = 2 min, 3723 % 60 = 3 s and
        // 372346 % 100 = 46 hundredths. The result is 01020346, with no separators.
        nDivider    = 1000 * 60;
        nHour       = nTick / (nDivider*60);
        nMin        = (nTick/nDivider) % 60;
        nDivider    = 1000;
        nSec        = (nTick/nDivider) % 60;
        nDivider    = 10;
        nMsec       = (nTick/nDivider) % 100;
        
        return String.format("%02d%02d%02d%02d", nHour, nMin, nSec, nMsec);
    }

    
    //-------------------------------------------------------------------------------------
    public static String convertTickDot(int lTick)                          // Tick 문자열 (점표시) 변환
    {
        int         nTick;                      
        int         nHour, nMin, nSec, nMsec;
        int         nDivider;
        
        // Rounds and caps as convertTick does, but takes the remainders inside the format call, so
        // 3723456 ms prints as 01:02:03.46.
        nTick = lTick + 5;
        
        if(nTick < 0)
        {
            return "00:00:00.00";
        }
        
        if(nTick > MAX_TIME)
        {
            return "99:59:59.99";
        }

        nDivider    = 1000 * 60;                            // 60000 
        nHour       = nTick/(nDivider*60);                  // Hour
        nMin        = nTick/nDivider;                       // Minute
        
        nDivider    /= 60;                                  // 1000
        nSec        = nTick/nDivider;                       // Seconds
        
        nDivider    /= 100;                                 // 10
        nMsec       = nTick/nDivider;                       // Millisecond
        
        return String.format("%02d:%02d:%02d.%02d", nHour, nMin%60, nSec%60, nMsec%100);
    }
    
    
    //-------------------------------------------------------------------------------------
    public static String convertGapTime(int lTick, int lPrev)               // Tick 의 차이를 문자열로 변환
    {
        int         nGap;
        int         nHour, nMin, nSec, nMsec;
        int         nDivider;
        
        // The difference is computed before the lPrev check but only used after it. A negative
        // lPrev yields an empty string.
        nGap = lTick - lPrev + 5;

        if(lPrev < 0)
        {
            return "";
        }
        
        // 0x0a is 10, so a raw gap under 5 ms prints nothing. For example, a 4 ms gap becomes 9
        // after rounding and returns empty.
        if(nGap < 0x0a)
        {
            return "";
        }
        
        nDivider    = 1000 * 60;
        nHour       = nGap / (nDivider*60);
        nMin        = (nGap/nDivider) % 60;
        nDivider    = 1000;
        nSec        = (nGap/nDivider) % 60;
                        
        nDivider    = 10;
        nMsec       = (nGap/nDivider) % 100;
        
        // Leading units are dropped when they are zero. A 63500 ms gap becomes 63505, giving 1
        // min, 3 s and 50 hundredths, printed as + 01:03.50; a 3500 ms gap prints as + 03.50.
        if(nHour > 0)
        {
            return String.format("+ %02d:%02d:%02d.%02d", nHour, nMin, nSec, nMsec);
        }
        
        if(nMin > 0)
        {
            return String.format("+ %02d:%02d.%02d", nMin, nSec, nMsec);
        }
        
        return String.format("+ %02d.%02d", nSec, nMsec);
    }

}
