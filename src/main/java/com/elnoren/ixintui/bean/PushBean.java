/*
 * Data holder for a push message payload with notification style flags, an extra string, a click
 * action and a progress flag. Every field is private and read or written only through its getter
 * and setter, whose names follow the snake_case field names.
 */
package com.elnoren.ixintui.bean;

public class PushBean {
    /**
     * Null until set, so callers must check it before reading the nested style flags.
     */
    private NotifStyleBean notif_style;
    private String extra;
    /**
     * Null until set, like notif_style.
     */
    private ClickActionBean click_action;
    /**
     * False unless set, since Java boolean fields start as false.
     */
    private boolean is_progress;

    public NotifStyleBean getNotif_style() {
        return notif_style;
    }

    public void setNotif_style(NotifStyleBean notif_style) {
        this.notif_style = notif_style;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public ClickActionBean getClick_action() {
        return click_action;
    }

    public void setClick_action(ClickActionBean click_action) {
        this.click_action = click_action;
    }

    public boolean isIs_progress() {
        return is_progress;
    }

    public void setIs_progress(boolean is_progress) {
        this.is_progress = is_progress;
    }

    /**
     * Four notification behaviour flags, each false until its setter is called.
     */
    public static class NotifStyleBean {
        private boolean sound;
        private boolean vibrate;
        private boolean unremovable;
        private boolean auto_cancel;

        public boolean isSound() {
            return sound;
        }

        public void setSound(boolean sound) {
            this.sound = sound;
        }

        public boolean isVibrate() {
            return vibrate;
        }

        public void setVibrate(boolean vibrate) {
            this.vibrate = vibrate;
        }

        public boolean isUnremovable() {
            return unremovable;
        }

        public void setUnremovable(boolean unremovable) {
            this.unremovable = unremovable;
        }

        public boolean isAuto_cancel() {
            return auto_cancel;
        }

        public void setAuto_cancel(boolean auto_cancel) {
            this.auto_cancel = auto_cancel;
        }
    }

    /**
     * Holds one flag for what a click does, false until set.
     */
    public static class ClickActionBean {
        private boolean open_app;

        public boolean isOpen_app() {
            return open_app;
        }

        public void setOpen_app(boolean open_app) {
            this.open_app = open_app;
        }
    }
}
