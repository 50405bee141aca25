/*
 * Loads the stored AddFileInfo records from the local database and shows each one as a text row. A
 * tap on a row uploads that file through PptServer as the room's courseware. Success toasts and
 * closes the screen. An error toasts and leaves the list open so another file can be chosen.
 */
package dorbetia.live.pptliaotian;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnora.patient.util.DBServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dorbetia.live.model.RoomObj;
import dorbetia.live.pptliaotian.file.AddFileInfo;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.servers.PptServer;

/**
 * The documents found on the phone (name, date, size); a tap uploads one as the room's
 * courseware. The "json" extra is the room.
 */
public class FileListActivity extends Activity {
    /**
     * Backs both the row texts and the tap lookup. Row i is file i because the rows are built from
     * this list in order and the list is not changed afterwards.
     */
    private final List<AddFileInfo> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed first and final so the click listener can capture it.
        final RoomObj roomObj = new RoomObj(getIntent().getStringExtra("json"));
        // A database failure is swallowed. The list then stays empty and the empty message is
        // shown.
        try {
            List<AddFileInfo> found = DBServer.getDb().findAll(AddFileInfo.class);
            if (found != null) {
                files.addAll(found);
            }
        } catch (Exception e) {
        }
        List<String> rows = new ArrayList<>();
        for (AddFileInfo file : files) {
            // Integer division by 1024: a size of 1536 shows as "1KB", and any file under 1024
            // bytes shows "0KB".
            rows.add(file.getName() + "\n" + file.getTime() + "  " + file.getSize() / 1024 + "KB");
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // With no files, a TextView replaces the list. The ListView is built but never attached,
        // so its click listener cannot fire.
        if (files.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有找到文件");
            setContentView(empty);
        } else {
            setContentView(listView);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddFileInfo file = files.get(position);
                // Sends the room id, the signed-in user's id, the file, the room's current fileId,
                // an empty string and the display name. The result comes back through the
                // callback.
                new PptServer().fileUpload(roomObj.getRoomInfo().getId(), Config.getThisUser(FileListActivity.this).getId(),
                        new File(file.getPath()), roomObj.getRoomInfo().getFileId(), "", file.getName(),
                        new CallbackFunction.GetObj<Boolean>() {
                            @Override
                            public void data(Boolean data) {
                                Toast.makeText(FileListActivity.this, "上传成功，等待审核", Toast.LENGTH_SHORT).show();
                                finish();
                            }

                            @Override
                            public void error(String msg, Object obj) {
                                Toast.makeText(FileListActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }, FileListActivity.this);
            }
        });
    }
}
