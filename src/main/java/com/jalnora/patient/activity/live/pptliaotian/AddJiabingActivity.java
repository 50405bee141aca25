/*
 * An activity that edits which Jiabing entries belong to a room, whose id arrives as the "json"
 * intent extra. It loads the entries from getRoomSpeakerUser and shows each one as a row with a
 * name label, an editable phone field and a check icon. All rows read and write the shared
 * zhujiangjiabins list by index. Typing exactly 11 characters into a row's phone field looks up a
 * User and fills that row's name, phone and id. The two buttons send comma-joined ids to
 * speakerEdit: "true" sends every row that has an id, and "false" sends only checked rows that
 * have an id.
 */
package com.jalnora.patient.activity.live.pptliaotian;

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

import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import dorbetia.live.ui.BaseActivity;
import com.jalnora.patient.model.User;
import com.jalnora.patient.server.PptServer;
import com.jalnora.patient.util.CallbackFunction;
import com.jalnora.patient.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddJiabingActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.addjblin)
    private LinearLayout addjblin;
    @ViewInject(R.id.addjiabingimg)
    private ImageView addjiabingimg;

    private int editStart ;  //光标开始位置
    private int editEnd ;  //光标结束位置
    /**
     * Upper bound on phone length; when the captured text runs past it, the last character typed
     * is deleted again.
     */
    private final int charMaxNum = 11;
    /**
     * Holds the sequence that the most recent beforeTextChanged received. It is a single field
     * shared by every row's watcher and is read in afterTextChanged.
     */
    private CharSequence temp;
    @ViewInject(R.id.shanchujiabing)
    private Button shanchujiabing;
    @ViewInject(R.id.tianjiajiabing)
    private Button tianjiajiabing;
    /**
     * Backing list for the rows. The load callback replaces it, and the add icon appends to
     * whichever list it holds at that moment. Each row's listeners keep the list and their own
     * index, so changes to entries are seen by both submit buttons.
     */
    List<Jiabing> zhujiangjiabins = new ArrayList<>();
    /**
     * Room id taken from the "json" extra and passed to both getRoomSpeakerUser and speakerEdit.
     */
    String roomid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addjiabing);
        x.view().inject(this);
        setActionBarTitle("邀请嘉宾");
        roomid = getIntent().getStringExtra("json");
        addjiabingimg.setOnClickListener(this);
        shanchujiabing.setOnClickListener(this);
        tianjiajiabing.setOnClickListener(this);
        // Loads the room's entries asynchronously. On error the activity shows a toast and closes,
        // so it never stays open without the server list.
        new PptServer().getRoomSpeakerUser(roomid, new CallbackFunction.Get<Jiabing>() {
            @Override
            public void data(List<Jiabing> list) {
                zhujiangjiabins = list;
                addjb(zhujiangjiabins);
            }

            @Override
            public void error(String s, Object o) {
                Toast.makeText(AddJiabingActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.addjiabingimg:
                // A blank entry has no id, so neither submit button includes it until a phone
                // lookup sets one.
                Jiabing user = new Jiabing();
                user.setName("");
                zhujiangjiabins.add(user);
                // Rebuilds every row from the list. A row's phone text comes from getPhone, which
                // only a successful lookup sets.
                addjb(zhujiangjiabins);
                break;
            case R.id.shanchujiabing:
                String idss = "";
                // Joins the ids of checked rows that have a non-empty id. For example, checked ids
                // "7" and "9" become "7,9". If no row qualifies, idss stays "" and the request is
                // still sent.
                for (int i = 0; i < zhujiangjiabins.size(); i++) {
                    if (Util.isNotEmpty( zhujiangjiabins.get(i).getId())&& zhujiangjiabins.get(i).ischeck()) {
                        if (idss.isEmpty()) {

                            idss = zhujiangjiabins.get(i).getId();
                        }else {
                            idss = idss+","+ zhujiangjiabins.get(i).getId();
                        }
                    }
                }
                // The "false" flag sends the joined ids. A true result shows a toast and closes
                // the screen; a false result does nothing. On error the screen stays open.
                new PptServer().speakerEdit("false", roomid, idss, new CallbackFunction.GetObj<Boolean>() {
                    @Override
                    public void data(Boolean aBoolean) {
                        if (aBoolean) {
                            Toast.makeText(AddJiabingActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void error(String s, Object o) {
                        Toast.makeText(AddJiabingActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.tianjiajiabing:
                String ids = "";
                // Unlike deletion, this ignores the check flag and collects every row that has an
                // id.
                for (int i = 0; i < zhujiangjiabins.size(); i++) {
                    if (Util.isNotEmpty( zhujiangjiabins.get(i).getId())) {
                        if (ids.isEmpty()) {

                            ids = zhujiangjiabins.get(i).getId();
                        }else {
                            ids = ids+","+ zhujiangjiabins.get(i).getId();
                        }
                    }
                }
                new PptServer().speakerEdit("true", roomid, ids, new CallbackFunction.GetObj<Boolean>() {
                    @Override
                    public void data(Boolean aBoolean) {
                        if (aBoolean) {
                            Toast.makeText(AddJiabingActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    }

                    @Override
                    public void error(String s, Object o) {
                        Toast.makeText(AddJiabingActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                    }
                });


                break;
        }

    }
    /**
     * Clears the container, then inflates one addjb_item per entry in list order. Each row's click
     * and text listeners capture the list and the row's index.
     */
    public void addjb(final List<Jiabing> list){
        addjblin.removeAllViews();
        for (int j = 0; j < list.size(); j++) {
            // A final copy of the index so the anonymous listeners can use it after the loop moves
            // on.
            final int n = j;
            LinearLayout addjblin = this.addjblin;
            View layout = LinearLayout.inflate(MyApplication.getContextObject(), R.layout.addjb_item,null);
            final TextView tvname = (TextView) layout.findViewById(R.id.jiabingname);
            final EditText phone = (EditText) layout.findViewById(R.id.jiabingphone);
            final ImageView jiabingxuanze = (ImageView) layout.findViewById(R.id.anniuxuanze);
            jiabingxuanze.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips both the icon and the entry's ischeck flag, which is the flag the
                    // delete button reads.
                    if (list.get(n).ischeck()) {
                        jiabingxuanze.setImageResource(R.mipmap.anniuweixuanze);
                        list.get(n).setIscheck(false);
                    }else {
                        jiabingxuanze.setImageResource(R.mipmap.anniuxuanze);
                        list.get(n).setIscheck(true);
                    }
                }
            });
            tvname.setText(list.get(n).getName());
            // Sets the icon from the stored flag, so a rebuild keeps existing selections.
            jiabingxuanze.setImageResource(list.get(n).ischeck() ? R.mipmap.anniuxuanze : R.mipmap.anniuweixuanze);
            // The text is set before the watcher is attached, so filling a stored phone does not
            // clear the id or start a lookup.
            phone.setText(list.get(n).getPhone());
            phone.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                    temp = s;
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    editStart = phone.getSelectionStart();
                    editEnd = phone.getSelectionEnd();
                    // Deletes from one position before the cursor up to the selection end. For
                    // example, typing a 12th digit at the end gives a cursor at 12, so delete(11,
                    // 12) removes that digit.
                    if (temp.length() > charMaxNum) {
                        Toast.makeText(AddJiabingActivity.this,"你输入的字数已经超过了限制！",Toast.LENGTH_SHORT).show();
                        s.delete(editStart-1, editEnd);
                        int tempSelection = editStart;
                        phone.setText(s);
                        phone.setSelection(tempSelection);
                    }
                    // Any edit clears the entry's id, which drops the row from both submissions
                    // until a lookup succeeds again.
                    list.get(n).setId(null);
                    if (temp.length() == 11) {
                        // Sends the field text to getUser. On success it copies the user's name,
                        // phone and id into the entry and updates the name label.
                        new PptServer().getUser(s+"", new CallbackFunction.GetObj<User>() {
                            @Override
                            public void data(User user) {
                                list.get(n).setName(user.getName());
                                list.get(n).setPhone(user.getPhone());
                                list.get(n).setId(user.getId());
                                tvname.setText(user.getName());

                            }

                            @Override
                            public void error(String s, Object o) {
                                // On no match the row stays without an id.
                                Toast.makeText(AddJiabingActivity.this,"此用户不存在！",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
            // Appends to the field container, not to the shadowing local variable.
            this.addjblin .addView(layout);
        }
    }
}
