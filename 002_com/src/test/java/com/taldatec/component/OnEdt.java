package com.taldatec.component;

import java.io.File;

import javax.swing.SwingUtilities;

/** Runs a test's steps on the event dispatch thread, where the menus run the program. */
public final class OnEdt {

	public interface Steps {
		void run() throws Exception;
	}

	/**
	 * Runs the steps on the event dispatch thread and waits for them. It must not be called from
	 * that thread, where invokeAndWait throws.
	 */
	public static void run(final Steps steps) throws Throwable {
		// Whatever the steps throw is kept here and rethrown on the calling thread, so the test
		// fails with the original exception.
		final Throwable[] failure = { null };
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					steps.run();
				} catch (Throwable t) {
					failure[0] = t;
				}
			}
		});
		if (failure[0] != null) throw failure[0];
	}

	/** Opens the sample project of the test resources, copied into the folder. */
	public static File openParticles(File folder) throws Exception {
		ComponentController controller = ComponentController.defaultController();
		File apj = dac.AgentCompilerTest.copyProject(folder);
		ASJProject project = new ASJProject(apj);
		// The depiction size comes from the project and is set before the gallery is shown.
		ResourceManager.setDepictionSize(project.getAgentSize());
		controller._project = project;
		controller.showGallery(project);
		return apj;
	}

	private OnEdt() {
	}
}
