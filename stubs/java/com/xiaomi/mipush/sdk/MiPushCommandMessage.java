// Stands in for Xiaomi push's MiPushCommandMessage: the result of a push command (register, set-alias ...).
package com.xiaomi.mipush.sdk;

import java.util.List;

/**
 * Holds no failure reason, unlike Xiaomi's MiPushCommandMessage, which also reports one through
 * getReason.
 */
public class MiPushCommandMessage {
    private String command;
    private List<String> commandArguments;
    private long resultCode;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public void setCommandArguments(List<String> commandArguments) {
        this.commandArguments = commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }

    public void setResultCode(long resultCode) {
        this.resultCode = resultCode;
    }
}
