/*
 * Browses a tree of play nodes one level at a time: CommonData.GetList(level, parent) supplies
 * each level's rows, and currentLevel and currentParent record where the user is. Tapping a
 * directory or DVR node descends into it. Tapping any other node asks
 * StreamData.playerclient.CheckPoporNot for access and, when allowed, opens AcMusicList with the
 * node's device id and name. The on-screen back button and the Back key both go through GoBack,
 * which climbs one level or, at the root, returns to AcMainCategory.
 */
package com.BraraNia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

public class AcMusic extends Activity {
	private ListView lvLive;
	private Button btnLiveBack;
	private List<PlayNode> nodeList;
	private LiveAdapter adapter;
	/**
	 * Node id whose children are listed; 0 stands for the root, as set in onCreate and GoBack.
	 */
	private int currentParent;
	private int currentLevel=0;
	public static String currentPid="";
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.ac_music);
    	currentParent=0;
        currentLevel=0;
    	InitView();
    	RefreshListView(currentLevel,currentParent);
    }
    
    public void InitView()
    {
    	btnLiveBack=(Button)findViewById(R.id.btnLiveBack);
    	btnLiveBack.setOnClickListener(new OnBack());
    	
    	lvLive=(ListView)findViewById(R.id.lvLive);
    	lvLive.setOnItemClickListener(new OnItemClick());
    	
    }
    
    public void RefreshListView(int level,int parentId)
    {
    	// nodeList is replaced together with the adapter, so click positions always index the rows
    	// on screen.
    	nodeList=CommonData.GetList(level,parentId);
    	adapter=new LiveAdapter(AcMusic.this,nodeList,false);
    	lvLive.setAdapter(adapter);
    	lvLive.startLayoutAnimation();
    }
    
    public void GoBack()
    {
    	if(currentLevel>0)
    	{
    	currentLevel--;
    	// The parent of the node being shown gives the id to list one level up; with no parent the
    	// root id 0 is used.
    	PlayNode temp=CommonData.GetParent(currentParent);
    	if(temp==null)
    	{
    		currentParent=0;
    	}
    	else
    	{
    		currentParent=temp.node.dwNodeId;
    	}
    	RefreshListView(currentLevel,currentParent);
    	System.out.println("返回层:"+currentLevel);
    	}
    	else
    	{
    		Intent intent=new Intent(AcMusic.this,AcMainCategory.class);
        	startActivity(intent);
        	AcMusic.this.finish();
    	}
    }
    
    
    class OnBack implements View.OnClickListener
    {

		@Override
		public void onClick(View v) 
		{
			GoBack();
			
		}
    	
    }
    
    class OnItemClick implements AdapterView.OnItemClickListener
    {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Directories and DVR nodes hold children, so they are opened in this list rather than
			// passed to AcMusicList.
			if(nodeList.get(position).IsDirectory()
					|| nodeList.get(position).IsDvr())
			{
				currentLevel++;
				currentParent=nodeList.get(position).node.dwNodeId;
				RefreshListView(currentLevel,currentParent);
			}
			else
            {
                Intent intent=new Intent(AcMusic.this,AcMusicList.class);
                int ret=StreamData.playerclient.CheckPoporNot(nodeList.get(position).node, 64);
                // A positive result grants access; zero or below shows the access-rejected message
                // and stays on this screen.
                if(ret>0)
                {
                	Log.d("deviceId",nodeList.get(position).node.sDevId);
                	intent.putExtra("deviceId",nodeList.get(position).node.sDevId );
                	intent.putExtra("title",nodeList.get(position).node.sNodeName );
                	startActivity(intent);
                }
                else
                {
                	Toast.makeText(AcMusic.this,R.string.NPC_D_MPI_MON_ERROR_REJECT_ACCESS,Toast.LENGTH_SHORT).show();
                }
                
            }
		}
    	
    }
    @Override
    protected void onRestart() {
    	super.onRestart();
    	lvLive.startLayoutAnimation();
    }
    
    //只需要重写onKeyDown函数
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
     // Returning true marks Back as handled, so the default finish does not run and GoBack decides
     // where to go.
     boolean result=true;
     if(keyCode==KeyEvent.KEYCODE_BACK){
     	GoBack();
     }
     else{
      result = super.onKeyDown(keyCode, event);
     }
     return result;
    }
    
}
