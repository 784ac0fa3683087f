/*
 * Handles broadcasts from the push SDK: command results, pushed messages and notification clicks,
 * told apart by the intent action. A result is logged with a readable form of its command from
 * describeCommand, plus any error text and extra data. After a successful register, the extra data
 * is logged as the token. Every result except on_resume and on_pause is then gathered into one
 * summary string and passed to notifyResult. Messages and clicks are only logged.
 */
package com.ui.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 实现接受通知的广播，继承BroadcastReceiver
 *
 */

public class PushReceiver extends BroadcastReceiver{
    public static final String pushTag = "ixintui";
    public int pendingCount;

    /**
     * 重写onReceive方法，里面有处理结果
     * @param context 上下文
     * @param intent 意图
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e("yang", "onReceive : action : " + action);
        if ("com.ixintui.action.RESULT".equals(action)) {
            String command = intent.getStringExtra("com.ixintui.COMMAND");
            // A missing code extra defaults to 0, so a result without a code is logged and
            // summarised as a success.
            int resultCode = intent.getIntExtra("com.ixintui.CODE", 0);
            String commandInfo="";
            if(resultCode==0){
                commandInfo=describeCommand(command);
                Log.e(pushTag,"command is: "+commandInfo+", \n"+"result OK");
            }else{
                commandInfo=describeCommand(command);
                // The error extra is read only on a non-zero code; the summary below reads it
                // again whatever the code was.
                String resultErrMsg = intent.getStringExtra("com.ixintui.ERROR");
                Log.e(pushTag,"command is: "+commandInfo+", \nresult error: "+resultErrMsg);
            }
            String extraInfo =  intent.getStringExtra("com.ixintui.ADDITION");
            if(extraInfo!=null) {
                Log.e(pushTag, "result extra: " + extraInfo);
            }
            // For a successful register command the ADDITION extra holds the token, so the same
            // value logged above as extra data is logged again as the token.
            if("register".equals(command)&&resultCode==0){
                //获取到token令牌
                String token = extraInfo;
                Log.e(pushTag,"this is token: "+token);
            }
            // Results of these two commands end here and never reach notifyResult; their outcome
            // has already been logged above.
            if(command.equals("on_resume")||command.equals("on_pause")){
                return;
            }
            // Every field goes in even when it is null, so for example a successful register with
            // no extra ends in "extra:null" and "error:null".
            String log = "result:\ncommand is: "+commandInfo+", \nresult code: "+resultCode+", \nextra:" +
                    extraInfo+", \nerror:"+intent.getStringExtra("com.ixintui.ERROR");
            notifyResult(context,log, true);
        } else if ("com.ixintui.action.MESSAGE".equals(action)) {
            String msg = intent.getStringExtra("com.ixintui.MESSAGE");
            String extras = intent.getStringExtra("com.ixintui.ADDITION");
            Log.e(pushTag,"message received, \nmsg is: "+msg+", \nextra: "+extras);
        } else if ("com.ixintui.action.notification.CLICK".equals(action)) {
            String msg = intent.getStringExtra("com.ixintui.MESSAGE");
            Log.e(pushTag,"notification click received, \nmsg is: "+msg);
        }
    }

    /**
     * Appends a Chinese description for six known badge and push commands and returns any other
     * command text unchanged. The command must be non-null, because equals is called on it.
     */
    private String describeCommand(String command){
        if(command.equals("open_mi_badge")) {
            command+=" 开启后用户可以自主管理角标";
        }else if(command.equals("close_mi_badge")) {
            command+=" 关闭后将由小米系统桌面管理角标，用户不可自主管理角标";
        }else if(command.equals("suspend_push")) {
            command+=" 暂停通知服务";
        }else if(command.equals("resume_push")) {
            command+=" 开启通知服务";
        }else if(command.equals("app_control")) {
            command+=" 当前角标模式为APP管理模式，用户通过自定义管理角标 ";
        }else if(command.equals("push_control")) {
            command+=" 当前角标模式为推送模式，手机管理角标，打开APP后会清空角标";
        }
        return command;
    }

    private void notifyResult(Context context, String text, boolean isResult) {
    }
}
