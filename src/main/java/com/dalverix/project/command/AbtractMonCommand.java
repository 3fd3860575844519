/*
 * Base for commands that report start, completion or failure through a replaceable listener around
 * a subclass's myExecute. Any exception is logged, reported with its message, and rethrown wrapped
 * in a RuntimeException, so a failing command stops whoever called exec.
 */
package com.dalverix.project.command;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbtractMonCommand implements ICommand {
    private static final Logger LOG = LoggerFactory.getLogger(AbtractMonCommand.class);
    /**
     * No-op default, so exec can run before setCommandLister is called.
     */
    private CommandLister commandLister = new CommandLister() {
        public void message(String action) {
        }
    };

    public interface CommandLister {
        void message(String action);
    }

    public void setCommandLister(CommandLister commandLister) {
        this.commandLister = commandLister;
    }

    public abstract String getActinoName();

    public void exec() {
        try {
            commandLister.message(getActinoName() + "開始");
            myExecute();
            commandLister.message(getActinoName() + "完成");
        } catch (Exception e) {
            LOG.error("error", e);
            commandLister.message("執行異常:" + e.getMessage());
            throw new RuntimeException("執行錯誤", e);
        }
    }

    protected abstract void myExecute() throws Exception;
}
