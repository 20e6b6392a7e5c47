/*
 * Runs downloads through a started and bound DownloaderService. start passes the JSON data in the
 * intent extras and binds once. updateFilesPriority sends the priority map over serviceMessenger
 * as a message, and stop drops the binding. serviceMessenger is only cleared here, so it must be
 * set elsewhere before priority updates can reach the service.
 */
package com.lantatra.dlc.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.lantatra.dlc.FileDownloadPriority;
import com.lantatra.dlc.FilesPriorityContainerParcelable;
import com.lantatra.dlc.service.DownloaderService;

import java.util.Map;

import org.json.JSONArray;

import unnamed.DebugLog;
import unnamed.ServiceConnectionHandler;

public class LegacyDownloader extends Downloader
{
    public Messenger serviceMessenger;
    public boolean bound;
    private ServiceConnection connection = new ServiceConnectionHandler(this, 0);

    public LegacyDownloader(Context context, Map<String, Map<String, FileDownloadPriority>> dlcFilesPriorities)
    {
        super(context, dlcFilesPriorities);
    }

    @Override
    public void start(JSONArray data)
    {
        Bundle b = new Bundle();
        b.putString("dlcsData", data.toString());

        Intent intent = new Intent(context, DownloaderService.class);
        intent.putExtras(b);

        // startService runs on every call so each new data set reaches the service, while binding
        // happens only once until stop clears bound.
        context.startService(intent);

        if (!bound)
        {
            // bound records whether bindService accepted the request, and if it returned false the
            // next start tries again.
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void stop()
    {
        if (bound)
        {
            // State is cleared before unbinding, so updateFilesPriority stops sending even if
            // unbindService throws.
            bound = false;
            serviceMessenger = null;
            DebugLog.info("Unbinding DLC service");
            try
            {
                context.unbindService(connection);
            }
            catch (IllegalArgumentException e)
            {
                DebugLog.debug(e.toString());
            }
        }
    }

    @Override
    public void updateFilesPriority()
    {
        if (serviceMessenger != null && !dlcFilesPriorities.isEmpty())
        {
            // Code 1 marks a priority update, and no target handler is given because the message
            // is delivered through the Messenger.
            Message msg = Message.obtain(null, 1);
            Bundle b = new Bundle();
            b.putParcelable("filesPriorityMap", FilesPriorityContainerParcelable.build(dlcFilesPriorities));
            msg.setData(b);
            try
            {
                serviceMessenger.send(msg);
            }
            catch (RemoteException e)
            {
                DebugLog.debug(e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
