/*
 * Lists one day per row, from today back toward a fixed end date, and opens InfoList in history
 * mode for the tapped day. onCreate reads the category extras, sets the title and display mode,
 * builds dateList once and binds it through a plain ArrayAdapter.
 */
package com.telromex.bdcyy.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telromex.bdcyy.MainActivity;
import com.telromex.bdcyy.R;
import com.telromex.common.util.DateUtil;
import com.telromex.common.util.ViewUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryDateList extends MainActivity {

    private ListView historyListView;

    private int categoryid = 0;
    
    private String category;
    
    private List<String> dateList = new ArrayList<String>();
    
    /**
     * The loop stops when a generated string equals this, so it must use the same yyyy-MM-dd
     * format as DateUtil.getDate and must not lie after today.
     */
    private String enddate = "2011-09-17";
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_date_list);
        getIntentParam();
        
        TextView top_title = (TextView)findViewById(R.id.top_title);
        top_title.setText(category);
        RelativeLayout listLayout = (RelativeLayout)findViewById(R.id.listLayout);
        ViewUtil.initMode(this, listLayout);
        Button goHomeButton = (Button)findViewById(R.id.goHomeButton);
        goHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        
        historyListView = (ListView)findViewById(R.id.historyList);
        
        // Lists every day from today back to (but not including) the end date
        Date currentdate = new Date();
        String date = DateUtil.getDate(currentdate.getTime(), "yyyy-MM-dd");
        try {
            // If today is three days after the end date, the list holds today and the two days
            // before it; should preDay throw, the loop ends and the dates gathered so far are
            // kept.
            for( ; !date.equals(enddate) ; ){
                dateList.add(date);
                date = DateUtil.preDay(date);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.history_item, dateList);
        historyListView.setAdapter(adapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dateList directly; the day is sent as beginDate together with
                // listType "history" and the category extras.
                String date = dateList.get(position);
                Intent intent = new Intent(HistoryDateList.this, InfoList.class);
                intent.putExtra("categoryid", categoryid);
                intent.putExtra("category", category);
                intent.putExtra("beginDate", date);
                intent.putExtra("listType", "history");
                startActivity(intent);
                
            }
        });
        
    }
    
    /**
     * The intent must carry extras or getExtras() returns null and this throws; a missing
     * categoryid reads as 0.
     */
    public void getIntentParam() {
        Intent intent = this.getIntent();
        categoryid = intent.getExtras().getInt("categoryid");
        category = intent.getExtras().getString("category");
    }
    
    
}
