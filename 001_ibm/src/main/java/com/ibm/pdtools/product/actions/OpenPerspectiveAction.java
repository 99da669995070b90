/*
 * Runs as an intro page action that switches the workbench window to the perspective named by the
 * "pId" parameter, then puts the intro into standby. A missing perspective ID is logged and
 * thrown. The switch is posted asynchronously to the display. If the workbench cannot show the
 * perspective, an error dialog names it, along with the plug-in given by "pluginName" when that is
 * set.
 */
package com.ibm.pdtools.product.actions;

import com.ibm.pdtools.product.Activator;

import java.text.MessageFormat;
import java.util.Properties;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.intro.IIntroPart;
import org.eclipse.ui.intro.IIntroSite;
import org.eclipse.ui.intro.config.IIntroAction;

public class OpenPerspectiveAction implements IIntroAction {
	private static final String PLUGIN_ID_KEY = "pluginId"; //$NON-NLS-1$
	private static final String CON_PLUGIN_NAME_KEY = "pluginName"; //$NON-NLS-1$
	private static final String PERSPECTIVE_ID_KEY = "pId"; //$NON-NLS-1$

	/**
	 * An absent key gives the empty string, which run treats as not supplied.
	 */
	private static String getPerspectiveId(Properties properties) {
		return properties.getProperty(PERSPECTIVE_ID_KEY, ""); //$NON-NLS-1$
	}

	private static String getPluginId(Properties properties) {
		return properties.getProperty(PLUGIN_ID_KEY, ""); //$NON-NLS-1$
	}

	private static String getContainingPluginName(Properties properties) {
		return properties.getProperty(CON_PLUGIN_NAME_KEY, ""); //$NON-NLS-1$
	}

	public final void run(IIntroSite site, Properties params) {
		final IWorkbenchWindow window = site.getWorkbenchWindow();
		IPerspectiveDescriptor currentPerspective = window.getActivePage()
				.getPerspective();
		String perspectiveId = getPerspectiveId(params);
		String pluginId = getPluginId(params);
		// Logged at INFO under the pluginId parameter, which may itself be empty, before the
		// exception goes back to the intro framework.
		if ("".equals(perspectiveId)) { //$NON-NLS-1$
			String message = Messages.OpenPerspectiveAction_ErrorNoPID;
			log(
					message,
					new IllegalArgumentException(
							message),
					pluginId);
			throw new IllegalArgumentException(
					message);
		}
		// The switch is skipped when the active perspective already has this ID, but the intro is
		// still put into standby below.
		if (currentPerspective == null
				|| !currentPerspective.getId().equals(perspectiveId)) {
			final String perspectiveId2 = perspectiveId;
			Display.getCurrent().asyncExec(new Runnable() {
				public void run() {
					try {
						window.getWorkbench().showPerspective(perspectiveId2,
								window);
					} catch (WorkbenchException e) {
						String pName = getContainingPluginName(params);
						String installMessage;
						// For example, pluginName "foo" gives the missing-X message formatted with
						// "foo". With no pluginName, a generic missing-dependency text is used.
						if ("".equals(pName)) {
							installMessage = Messages.OpenPerspectiveAction_ErrorUnknownMissingDependency;
						} else {
							installMessage = MessageFormat.format(
									Messages.OpenPerspectiveAction_ErrorMissingX,
									pName);
						}
						MessageDialog
								.openError(
										window.getShell(),
										Messages.OpenPerspectiveAction_Error,
										MessageFormat
												.format(Messages.OpenPerspectiveAction_ErrorPerspectiveDoesNotExist,
														perspectiveId2,
														installMessage));
					}
				}
			});
		}

		// This runs right after the switch is posted, so the intro goes into standby before the
		// perspective actually changes.
		IIntroPart introPart = window.getWorkbench().getIntroManager()
				.getIntro();
		window.getWorkbench().getIntroManager()
				.setIntroStandby(introPart, true);
	}

	private static void log(String msg, Exception e, String pluginID) {
		Activator.getDefault().getLog()
				.log(new Status(IStatus.INFO, pluginID, 0, msg, e));
	}
}
