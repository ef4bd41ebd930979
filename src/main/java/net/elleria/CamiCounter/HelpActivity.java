/*
 * A help screen that shows the version string from CLString.getVersion and returns to the previous
 * screen when its back area is tapped.
 */
package net.elleria.CamiCounter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.elleria.camilibrary.CLActivity;
import net.elleria.camilibrary.CLSmartLayout;
import net.elleria.camilibrary.CLString;

//-------------------------------------------------------------------------------------------------
public class HelpActivity extends CLActivity
{
    //---------------------------------------------------------------------------------------------
    private CLSmartLayout slBack;


    //---------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        slBack = findViewById(R.id.LayBack);
        
        // Tapping the back layout calls onBackPressed, so it closes this screen the same way the
        // system back key does.
        slBack.setOnClickListener(onBack);
        
        TextView    tvVersion = findViewById(R.id.TxtVersion);
        
        tvVersion.setText("Version "+ CLString.getVersion(getBaseContext()));
    }

    
    //---------------------------------------------------------------------------------------------
    private View.OnClickListener     onBack = new View.OnClickListener()        // Back Button click event
    {
        @Override
        public void onClick(View view) 
        {
            onBackPressed();
        }
    };
    

    
}
