package com.taldatec.component;

import com.taldatec.report.ReportGenerationException;
import com.taldatec.report.ReportGenerator;
import com.taldatec.util.NetUtils;
import com.taldatec.util.SwingWorker;
import com.taldatec.util.rsc;

import java.io.File;

class GenerateReportWorker
extends SwingWorker {
    private final File reportDir;
    private final ComponentController.GenerateReportAction action;
    private final ComponentController controller;

    GenerateReportWorker(ComponentController.GenerateReportAction generateReportAction, File file) {
        this.reportDir = file;
        this.action = generateReportAction;
        this.controller = generateReportAction.controller;
        this.initialize(generateReportAction);
    }

    public Object construct() {
        try {
            this.action.showProgressDialog();
            // The project is read from the controller when construct runs, not when the worker is
            // built.
            NetUtils.openURL(new ReportGenerator(this.controller._project).generateReport(this.reportDir));
            this.action.closeProgressDialog();
            return Boolean.TRUE;
        }
        catch (ReportGenerationException reportGenerationException) {
            // On a generation failure, the stack trace is printed and the progress dialog is
            // closed. An error dialog then shows the exception message inside a resource string,
            // and the result is FALSE.
            reportGenerationException.printStackTrace();
            this.action.closeProgressDialog();
            DialogHelper.showErrorDialog(rsc.str("1014"), rsc.strf("1015", new String[]{reportGenerationException.getMessage()}));
            return Boolean.FALSE;
        }
    }

    private final void initialize(ComponentController.GenerateReportAction generateReportAction) {
    }
}
