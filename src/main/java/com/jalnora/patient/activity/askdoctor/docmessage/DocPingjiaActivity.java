/*
 * Lets the patient rate a doctor after a consultation with a star rating, selectable tags and a
 * written comment. onCreate reads the "json" intent extra for the consultation id, a
 * dash-separated tag list and the doctor's user info, turns the list into tags and wires the
 * handlers. Tapping a tag toggles it in mTagsSelected. The submit button runs send(), which closes
 * the consultation on the server and, only if that succeeds, sends a comment message to the
 * doctor, then returns result 102 and finishes.
 */
package com.jalnora.patient.activity.askdoctor.docmessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnora.patient.R;
import com.jalnora.patient.model.rongyun.UserInfo;
import com.jalnora.patient.server.DoctorMessageServer;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.rongyun.custommessage.comments.SendCommentsMessage;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.selsalor.Tag;
import com.selsalor.TagListView;
import com.selsalor.TagView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.ui.BaseActivity;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DocPingjiaActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject( R.id.ratingBar)
    private RatingBar ratingBar;
    @ViewInject( R.id.pingjiatijiao_bt)
    private Button bttijiao;

    @ViewInject( R.id.historyask_image)
    private ImageView historyask_image;
    @ViewInject( R.id.historyask_title)
    private TextView historyask_title;
    @ViewInject(R.id.historyask_back)
    private ImageView historyask_back;


    @ViewInject( R.id.et_pingjia)
    private EditText etpingjia;
    private CustomProgressDialog dialog;

    /**
     * Tag titles split from the extra's "list" string; setUpData reads this array, so onCreate
     * must fill it before calling setUpData.
     */
    String[] str_Array;

    @ViewInject( R.id.tagview)
    private TagListView tagListView;
    private final List<Tag> mTags = new ArrayList<>();

    /**
     * Tags the user has selected, kept in the order they were tapped; send joins their titles in
     * this order.
     */
    private final List<Tag> mTagsSelected = new ArrayList<>();
    int requestCode = 0;

    JSONObject jSONObject = null;

    private String communicationID = "0";
    private UserInfo userInfo = null;

    String imp = "";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DocPingjiaActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DocPingjiaActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_docpingjia);
        x.view().inject(this);
        dialog = new CustomProgressDialog(this, "请求服务器中...");
        // userInfo is parsed last, so an exception at any earlier step leaves it null and the
        // activity finishes at the check below without building the screen.
        try {
            jSONObject = new JSONObject(getIntent().getStringExtra("json"));
            requestCode = getIntent().getIntExtra("requestCode", 0);
            imp = jSONObject.getString("list");
            communicationID = jSONObject.getString("communicationID");
            userInfo = new StringToJson<UserInfo>().StringToobj(jSONObject.getString("data"), UserInfo.class);

        } catch (Exception e) {

        }
        if (userInfo == null) {
            finish();
            return;
        }
        // Splitting on "-" gives one tag per part, for example "Patient-Clear" becomes two tags.
        str_Array = imp.split("-");

        bttijiao.setOnClickListener(this);
        historyask_title.setText(userInfo.getName());
        x.image().bind(historyask_image,
                "http://media.example" + userInfo.getPortrait(), DBServer.imageHeadOptionssanlin);
        historyask_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setUpData();

        tagListView.setTags(mTags);

        tagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView view, Tag tag) {
                // getOr holds the tag's selected state; deselecting removes the same Tag instance
                // that was added on selection, and selecting appends it to the end of the list.
                if (tag.getOr()){
                    tag.setOr(false);
                    mTagsSelected.remove(tag);
                    view.setBackgroundResource(R.drawable.tag_checked_normal);

                }else {
                    tag.setOr(true);
                    view.setBackgroundResource(R.drawable.tag_checked_pressed);
                    view.setChecked(true);
                    mTagsSelected.add(tag);
                }
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar.setRating(rating);
            }

        });

    }



    private void setUpData() {
        Tag tag;
        for (int i = 0; i < str_Array.length; i++) {
            tag = new Tag();
            // The tag id is its index in str_Array.
            tag.setId(i);
            // 标签被选中
            tag.setChecked(true);
            tag.setTitle(str_Array[i]);
            mTags.add(tag);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.pingjiatijiao_bt:
                send();
                break;
            default:
                break;
        }
    }
    private String label = "";
    /**
     * Both values are rebuilt at the start of each send, so this default is never submitted.
     */
    private String score = "35.0";

    private void send() {
        // Reset on every submit so a second press does not append to the previous label.
        label = "";
        for (int i = 0; i < mTagsSelected.size(); i++) {
            Tag mTagsSelecteds = mTagsSelected.get(i);
            // A separator goes only between titles: selecting "Kind" then "Clear" gives
            // "Kind;Clear", and selecting nothing gives an empty label.
            if (i == 0) {

            } else {
                label += ";";
            }
            label += mTagsSelecteds.getTitle();
        }
        // The rating is scaled by ten and ".0" is stripped, so 3.5 stars gives "35.0" and then
        // "35", and 4 stars gives "40".
        score = ratingBar.getRating() * 10 + "";
        score=score.replace(".0","");

        final String content = etpingjia.getText().toString();
        // A comment shorter than five characters only shows a toast, and nothing is sent.
        if (content.length()<5){
            Toast.makeText(this, "请认真填写对的医生评论", Toast.LENGTH_SHORT).show();
        }else {
            dialog.show();
            // The comment message is sent only from inside the success callback, so it always
            // follows a closed consultation and goes to the doctor's user id.
            new DoctorMessageServer().closeCommunication(communicationID, label, score, content, new CallbackFunction.GetObj<Boolean>() {
                @Override
                public void data(Boolean data) {
                    new SendCommentsMessage().sed(userInfo.getId(), content, label, score, new CallbackFunction.GetObj<Boolean>() {
                        @Override
                        public void data(Boolean data) {
                            Intent data_ = new Intent();
                            data_.putExtra("success", "true");
                            // Result code 102 with success "true" tells the caller that both
                            // requests succeeded.
                            setResult(102, data_);
                            dialog.dismiss();
                            finish();
                        }

                        @Override
                        public void error(String msg, Object obj) {
                            Toast.makeText(DocPingjiaActivity.this, msg, Toast.LENGTH_SHORT).show();
                            dialog.hide();
                        }
                    });
                }

                @Override
                public void error(String msg, Object obj) {
                    // A failure in either request leaves the screen open with its input intact, so
                    // the user can submit again.
                    Toast.makeText(DocPingjiaActivity.this, msg, Toast.LENGTH_SHORT).show();
                    dialog.hide();
                }
            }, this);
        }
    }

}
