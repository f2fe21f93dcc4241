/*
 * Initializes the simulation applet, registers four depiction images, calls registrationComplete,
 * then adds three gallery agents, in that order.
 */
import uTaldatec.TaldatecSubstrate;

public class __mysimulation__ extends uTaldatec.TaldatecSubstrate {
  // initializer
  public void init()
    {
      initializeApplet(1,10,8,8);
      // Four depictions are registered below, the same count passed here.
      setDepictArraySize(4);
      registerDepiction("background.gif",0,0,(byte) 0);
      registerDepiction("starter.gif",1,1,(byte) 0);
      registerDepiction("particle_fading.gif",2,3,(byte) 0);
      registerDepiction("particle_fading_conne.gif",2,3,(byte) 0);
      registrationComplete();
      addGalleryAgent("background",0,0,0);
      addGalleryAgent("particle_fading",0,1,2);
      addGalleryAgent("starter",0,2,1);
    };

}
