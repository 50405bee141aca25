/*
 * Screen for editing a room's speakers. It loads the current speakers and shows each as a row with
 * a name, a phone field and a check toggle. It then sends comma-joined ids back to the server to
 * add or remove them. The room id comes from the intent's json extra and is passed to every server
 * call. zhujiangjiabins is the shared state: addjb renders it, the row listeners write name,
 * phone, id and check state into its entries, and the two buttons read it.
 */
package dorbetia.live.pptliaotian;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.R;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.User;
import dorbetia.live.rtcutil.Util;
import dorbetia.live.servers.PptServer;
import dorbetia.live.ui.BaseActivity;

import org.xutils.x;

public class AddJiabingActivity extends BaseActivity implements View.OnClickListener{
    private ImageView addjiabingimg;
    private LinearLayout addjblin;
    private Button shanchujiabing,tianjiajiabing;

    /**
     * Shared by every row's watcher: beforeTextChanged stores the sequence here, and
     * afterTextChanged checks its length against 11.
     */
    private CharSequence temp;  //监听前的文本
    /**
     * Cursor range read in afterTextChanged; it is used to cut the character before the cursor
     * once the text is longer than 11.
     */
    private int editStart;   //光标开始位置
    private int editEnd;   //光标结束位置

    /**
     * Room id from the intent; it is sent with the speaker load, add and remove calls.
     */
    String roomid;

    /**
     * Starts empty, so a row added before the server answers still has a list to go into.
     */
    List<Jiabing> zhujiangjiabins=new ArrayList<Jiabing>();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AddJiabingActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddJiabingActivity"); // 保证与AddJiabingActivity一致
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addjiabing);
        x.view().inject(this);
        setActionBarTitle("邀请嘉宾");

        /*获取房间id*/
        roomid=getIntent().getStringExtra("json");

        addjiabingimg=(ImageView)findViewById(R.id.addjiabingimg);
        addjblin=(LinearLayout)findViewById(R.id.addjblin);
        shanchujiabing =(Button) findViewById(R.id.shanchujiabing);
        tianjiajiabing=(Button) findViewById(R.id.tianjiajiabing);
        addjiabingimg.setOnClickListener(this);
        shanchujiabing.setOnClickListener(this);
        tianjiajiabing.setOnClickListener(this);

        /*获取房间的嘉宾*/
        PptServer pptServer=new PptServer();
        // On success the server list replaces zhujiangjiabins entirely, including rows added
        // before it arrived. On error the screen closes, as add and remove need the whole list.
        pptServer.getRoomSpeakerUser(roomid, new CallbackFunction.Get<Jiabing>() {
            @Override
            public void error(String toast, Object o) {
                Toast.makeText(AddJiabingActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void data(List<Jiabing> datas) {
                zhujiangjiabins=datas;
                addjb(zhujiangjiabins);
            }
        },AddJiabingActivity.this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Appends a blank row with an empty name and no id, then rebuilds every row. The new row
        // counts for add or remove only after an 11-character phone lookup fills its id.
        if (viewId == R.id.addjiabingimg) {
            Jiabing jiabing=new Jiabing();
            jiabing.setName("");
            zhujiangjiabins.add(jiabing);
            addjb(zhujiangjiabins);
        } else if (viewId == R.id.shanchujiabing) {

            // Joins the ids of rows that both have an id and are checked. For example, rows with
            // id 7 (checked), no id, and id 9 (checked) give 7,9. If no row qualifies, an empty
            // string is still sent.
            String idss="";
            for (int i=0;i<zhujiangjiabins.size();i++){
                if (Util.isNotEmpty(zhujiangjiabins.get(i).getId())&&zhujiangjiabins.get(i).ischeck()){
                    if (idss.isEmpty()){
                        idss=zhujiangjiabins.get(i).getId();
                    }else {
                        idss=idss+","+zhujiangjiabins.get(i).getId();
                    }
                }
            }

            /*删除嘉宾*/
            PptServer pptServer=new PptServer();
            // The first argument false selects removal. The screen closes only on a true answer; a
            // false answer leaves it open with no message.
            pptServer.speakerEdit("false", roomid, idss, new CallbackFunction.GetObj<Boolean>() {
                @Override
                public void data(Boolean data) {
                    if (data){
                        Toast.makeText(AddJiabingActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void error(String toast, Object o) {
                    Toast.makeText(AddJiabingActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                }
            },AddJiabingActivity.this);
        } else if (viewId == R.id.tianjiajiabing) {
            /*添加嘉宾*/
            String ids="";
            for (int i=0;i<zhujiangjiabins.size();i++){
                // Unlike removal, this ignores the check state: every row with an id is sent, so
                // rows loaded from the server go along with new ones.
                if (Util.isNotEmpty(zhujiangjiabins.get(i).getId())){
                    if (ids.isEmpty()){
                        ids=zhujiangjiabins.get(i).getId();
                    }else {
                        ids=ids+","+zhujiangjiabins.get(i).getId();
                    }
                }
            }

            PptServer pptServer2 = new PptServer();
            // true selects adding; as with removal, only a true answer shows the toast and closes
            // the screen.
            pptServer2.speakerEdit("true", roomid, ids, new CallbackFunction.GetObj<Boolean>(){
                @Override
                public void data(Boolean data) {
                    if (data){
                        Toast.makeText(AddJiabingActivity.this,"添加成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void error(String toast, Object o) {
                    Toast.makeText(AddJiabingActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                }
            },AddJiabingActivity.this);
        }
    }

    /**
     * Rebuilds the row views from list; clearing first keeps repeated calls from stacking
     * duplicate rows. Each row keeps its index j, so its listeners write back to the entry it was
     * drawn from.
     */
    public void addjb(final List<Jiabing> list){
        addjblin.removeAllViews();
        for (int n=0;n<list.size();n++){
            final int j=n;
            //实例化contents对应的布局
            View layout = LinearLayout.inflate(AddJiabingActivity.this, R.layout.addjb_item, null);
            final TextView tvname = (TextView) layout.findViewById(R.id.jiabingname);
            final EditText phone = (EditText)layout.findViewById(R.id.jiabingphone);
            final  ImageView jiabingxuanze=(ImageView) layout.findViewById(R.id.anniuxuanze);
            jiabingxuanze.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the entry's check flag and swaps the icon to match; the remove button
                    // reads this flag.
                    if (list.get(j).ischeck()){
                        jiabingxuanze.setImageResource(R.mipmap.anniuweixuanze);
                        list.get(j).setIscheck(false);
                    }else {
                        jiabingxuanze.setImageResource(R.mipmap.anniuxuanze);
                        list.get(j).setIscheck(true);
                    }
                }
            });

            tvname.setText(list.get(j).getName());
            // Restores the check icon from the entry, since rebuilding discards the old views and
            // their state.
            jiabingxuanze.setImageResource(list.get(j).ischeck() ? R.mipmap.anniuxuanze : R.mipmap.anniuweixuanze);
            // The phone is filled before the watcher is attached, so restoring the text neither
            // clears the id nor starts a lookup.
            phone.setText(list.get(j).getPhone());

            phone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    temp = s;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    editStart = phone.getSelectionStart();
                    editEnd = phone.getSelectionEnd();

                    // Once the text is longer than 11, the character just before the cursor is
                    // deleted. For example, a 12th digit typed at the end with the cursor at 12
                    // removes the range 11 to 12.
                    if (temp.length() > 11) {
                        Toast.makeText(AddJiabingActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                        s.delete(editStart - 1, editEnd);

                        int tempSelection = editStart;
                        phone.setText(s);
                        phone.setSelection(tempSelection);
                    }
                    // On success the user's name, phone and id are copied into row j, which makes
                    // it eligible for add and remove. On failure only a toast is shown, and the
                    // row stays without an id.
                    list.get(j).setId(null);
                    // Any edit first drops the entry's id. So only text of exactly 11 characters
                    // that getUser finds leaves the row with an id.
                    if (temp.length() == 11) {
                        PptServer pptServer=new PptServer();
                        // The lookup is keyed on the field's current text, and its callback writes
                        // into list.get(j), the entry this row was built from.
                        pptServer.getUser(s + "", new CallbackFunction.GetObj<User>() {

                            @Override
                            public void data(User user) {
                                list.get(j).setName(user.getName());
                                list.get(j).setPhone(user.getPhone());
                                list.get(j).setId(user.getId());
                                tvname.setText(user.getName());
                            }

                            @Override
                            public void error(String toast, Object o) {
                                Toast.makeText(AddJiabingActivity.this,"此用户不存在！",Toast.LENGTH_SHORT).show();
                            }
                        },AddJiabingActivity.this);
                    }
                }
            });

            //绑定布局
            addjblin.addView(layout);
        }
    }
}
