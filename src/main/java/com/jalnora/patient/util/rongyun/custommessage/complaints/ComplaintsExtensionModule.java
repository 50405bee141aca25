/*
 * Decides which plugin buttons the chat input extension shows: an image button always, plus appeal
 * and comment buttons chosen by three flags. Callers set the flags through the setter methods
 * before the extension asks for the list, because getPluginModules reads them on each call and
 * returns the same plugin instances every time.
 */
package com.jalnora.patient.util.rongyun.custommessage.complaints;

import com.jalnora.patient.util.rongyun.custommessage.comments.CommentsPlugin;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class ComplaintsExtensionModule extends DefaultExtensionModule {

    /**
     * Plugin objects are created once per module, so every list built by getPluginModules holds
     * the same instances.
     */
    private ComplaintsPlugin myPlugin = new ComplaintsPlugin();
    private ComplaintsPluginhz myPluginhz = new ComplaintsPluginhz();
    private CommentsPlugin commentsPlugin = new CommentsPlugin();
    private boolean complaintsShow = true; // 是不是有发送申述按钮
    /**
     * A true flag leaves its button out, so with these defaults only the appeal and comment
     * buttons are added beside the image button.
     */
    private boolean deleteTheCustom=false;
    private boolean deleteThepl=true;
    private boolean deleteTheCustomhz=true;
    public ComplaintsExtensionModule() {
        super();
    }

    public ComplaintsExtensionModule(boolean complaintsShow) {
        super();
        this.complaintsShow = complaintsShow;
    }
    /**
     * Pass false to make the second appeal button appear on the next call to getPluginModules.
     */
    public void deleteTheCustomhz(boolean deleteTheCustom){
        this.deleteTheCustomhz=deleteTheCustom;
    }

    public void deleteTheCustom(boolean deleteTheCustom){
        this.deleteTheCustom=deleteTheCustom;
    }
    public void deleteThepl(boolean deleteTheCustom){
        this.deleteThepl=deleteTheCustom;
    }
    // 获取显示的插件按钮
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType);
        // Removing the list from itself empties it, so the superclass defaults are dropped and the
        // list is rebuilt from the flags.
        pluginModules.removeAll(pluginModules);
        pluginModules.add(new ImagePlugin());

        // Example with the defaults (false, true, true): the result is image, appeal plugin,
        // comments plugin.
        if(!deleteTheCustom){
            pluginModules.add(myPlugin);
            pluginModules.add(commentsPlugin);
        }
        if(!deleteThepl){
            pluginModules.add(commentsPlugin);
        }
        if(!deleteTheCustomhz){
            pluginModules.add(myPluginhz);
        }

        return pluginModules;
    }
}
