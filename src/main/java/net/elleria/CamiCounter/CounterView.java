/*
 * A compound view that inflates a layout holding a rounded frame and four image digits, and shows
 * a number from 0 to 9999 by swapping each digit's drawable. setCount clamps and zero-pads the
 * value, printCount walks its four characters, and setDigitResId maps each character to a drawable
 * named by its digit. A listener sets the frame's outline colour on every press state change. It
 * reads bIsMain, which setType switches between the main and the sub colour scheme.
 */
package net.elleria.CamiCounter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import net.elleria.camilibrary.CLRoundView;
import net.elleria.camilibrary.CLSmartLayout;

//-------------------------------------------------------------------------------------------------
public class CounterView extends CLSmartLayout
{
    //---------------------------------------------------------------------------------------------
    private CLSmartLayout   slParent;                       // Master Layout
    private CLRoundView     rvRect;                         // Count Group Rectangle

    private ImageView       ivCnt1, ivCnt2, ivCnt3, ivCnt4; // Result 전광판 숫자 0~3
    
    /**
     * Read each time the press state changes, so setType takes effect on the next press without
     * rebuilding the view.
     */
    private boolean         bIsMain;                        // Main Counter? (vs Sub)
    
    
    //---------------------------------------------------------------------------------------------
    public CounterView(Context context)                         // Constructor
    {
        super(context);

        initView(context);
    }
    
    
    //---------------------------------------------------------------------------------------------
    public CounterView(Context context, AttributeSet attrs)     // Inner View 에서 사용시 Constructor
    {
        super(context , attrs );
        
        initView(context);
    }

    
    //---------------------------------------------------------------------------------------------
    private void initView(Context context)                      // View 생성 및 초기화
    {

        bIsMain         = true;
        
        LayoutInflater  inflater = LayoutInflater.from(context);
        
        // Inflating with attachToRoot true makes the layout's children part of this view, which is
        // what lets the findViewById calls below find them.
        slParent = (CLSmartLayout)inflater.inflate(R.layout.view_counter, this, true);

        rvRect = findViewById(R.id.RectCount);
        
        // Field initializers run before the constructor body, so onRoundRect is already assigned
        // when initView registers it.
        rvRect.setListener(onRoundRect);
        
        ivCnt1 = findViewById(R.id.Count_1);
        ivCnt2 = findViewById(R.id.Count_2);
        ivCnt3 = findViewById(R.id.Count_3);
        ivCnt4 = findViewById(R.id.Count_4);   
        
        // Shows 0000 at creation so the digits have drawables before any count is set.
        setCount(0);
    }
    
    
    //---------------------------------------------------------------------------------------------
    private CLRoundView.ICLRoundViewListener     onRoundRect = new CLRoundView.ICLRoundViewListener()   
    {    
        //-----------------------------------------------------------------------------------------
        @Override
        public void onDrawableStateChanged(CLRoundView clrView)     // Apply Color Effect
        {
            int     nColor;
            
            // A pressed frame takes one of two colours chosen by bIsMain; a released frame reverts
            // to translucent grey.
            if(clrView.isPressed() == true)
            {               
                if(bIsMain == true)
                {
                    nColor = 0xC040FFFF;
                }
                else
                {
                    nColor = 0xC060FF60;
                }
            }
            else
            {
                nColor = 0x80808080;            
            }
            
            clrView.setStrokeColor(nColor);
        }
        
        
        //-----------------------------------------------------------------------------------------
        @Override
        public void onSizeChanged(CLRoundView clrView, int w, int h)    // Size Changed event
        {           
        }
    };


    //---------------------------------------------------------------------------------------------
    private void setDigitResId(ImageView ivDigit, int nNo)              // View 에 Resource 지정
    {
        if(ivDigit == null)
        {
            return;
        }
        
        // nNo is a character code, so subtracting 0x30, the code for '0', gives the digit value.
        // For example, '7' maps to print_digit_7, which is looked up by name among this package's
        // drawables.
        ivDigit.setBackgroundResource(getResources().getIdentifier("print_digit_"+ (nNo-0x30), "drawable", this.getContext().getPackageName()));
    }

    
    //---------------------------------------------------------------------------------------------
    private void printCount(String sCount)                              // 현재 카운터 전광판에 출력
    {
        ImageView   ivPrintAll[] = {ivCnt1, ivCnt2, ivCnt3, ivCnt4};

        // Reads exactly four characters; setCount always passes a four-character string.
        for(int i = 0 ; i < 4 ; i++)
        {
            setDigitResId(ivPrintAll[i], sCount.codePointAt(i));
        }
    }

    
    //---------------------------------------------------------------------------------------------
    public void setType(boolean bMain)                                  // 현재 카운터 Type 지정
    {           
        bIsMain = bMain;
    }

    
    //---------------------------------------------------------------------------------------------
    public void setCount(int lValue)                                    // Frame 화면 카운터 변경
    {
        // Clamps to the four-digit range and pads with zeros, so 42 shows 0042 and 12345 shows
        // 9999.
        if(lValue < 0)
        {
            printCount("0000");
        }
        else if(lValue > 9999)
        {
            printCount("9999");
        }
        else
        {
            printCount(String.format("%04d", lValue));
        }
    }
    
    
}
