package com.taldatec.component;

import com.taldatec.util.ExampleFileView;
import com.taldatec.util.JVATResources;

/*
 File view that shows icons for project, behavior and worksheet files.
 */

public class ASJFileView extends ExampleFileView  {

  /**
   * Keys are extensions without the dot, matching the ASJProject file types.
   */
  public ASJFileView() {
    super();
    putIcon("apj", JVATResources.getIcon("apj16.gif"));
    putIcon("vat", JVATResources.getIcon("vat16.gif"));
    putIcon("ws" , JVATResources.getIcon("ws16.gif"));
  }

}
