/*
 * Maps one file record to the xUtils table AddFileInfo. The key is the path, which the app
 * supplies rather than the database generating it, so two records with the same path share one
 * row.
 */
package dorbetia.live.pptliaotian.file;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "AddFileInfo")
public class AddFileInfo {
    @Column(name = "path", isId = true, autoGen = false)
    private String path;

    @Column(name = "name")
    private String name;

    /**
     * FileListActivity divides it by 1024 and shows the result as KB. A null value has no safe
     * default there.
     */
    @Column(name = "size")
    private Long size;

    @Column(name = "time")
    private String time;

    @Column(name = "checked")
    private boolean checked;

    /**
     * The database needs a no-argument constructor to create records when it reads them.
     */
    public AddFileInfo() {
    }

    public AddFileInfo(String name, Long size, String time, boolean checked, String path) {
        this.name = name;
        this.size = size;
        this.time = time;
        this.checked = checked;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public Long getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }

    public boolean isChecked() {
        return checked;
    }
}
