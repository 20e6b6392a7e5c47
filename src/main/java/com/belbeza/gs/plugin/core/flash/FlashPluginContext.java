/*
 * Bridges plugin events, callbacks and logs to a Flash runtime through an IANEContext. Events and
 * callbacks are turned into JSON and sent asynchronously to two fixed Flash-side method names,
 * while logs are passed field by field.
 */
package com.belbeza.gs.plugin.core.flash;

import android.app.Activity;

import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.core.context.PluginCallback;
import com.belbeza.gs.plugin.core.context.PluginEvent;
import com.belbeza.gs.plugin.core.context.PluginLog;
import com.belbeza.gs.plugin.core.logger.Logger;

public class FlashPluginContext implements IPluginContext
{
	private static final String FLASH_METHOD_EVENT = "onEventReceived";
	private static final String FLASH_METHOD_CALLBACK = "onCallbackReceived";
	
	private IANEContext aneContext;
	
	public FlashPluginContext(IANEContext ctx){
		this.aneContext = ctx;
		// Runs after aneContext is set, so the context handed to Logger can already reach the
		// runtime.
		Logger.initialize(this);
    }

	@Override
	public void event(PluginEvent event)
	{
		this.aneContext.asyncFlashCall(FLASH_METHOD_EVENT, event.toJson());
	}

	@Override
	public void callback(PluginCallback callback)
	{
		this.aneContext.asyncFlashCall(FLASH_METHOD_CALLBACK, callback.toJson());
	}

	@Override
	public void log(PluginLog log)
	{
		try
		{
			this.aneContext.log(log.getSeverity(), 
				log.getMessage(),
				(log.getData() != null)? log.getData().toPrettyJson() : null,
				log.getThrowable());
		}catch(Exception e)
		{
			// Do nothing
		}
	}

	@Override
	public Activity getActivity() {
		return this.aneContext.getActivity();
	}
}
