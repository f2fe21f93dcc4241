import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

/**
 * The agent at 4 is stepped through a fixed ring of depictions that starts and ends at 27. ROTATE
 * and EATCYCLE mark whether a ring is in progress.
 */
public class r_1_tooth extends ActiveAgent
{
  public r_1_tooth()
  {
   super(0, 0, null);
  }

  public r_1_tooth(int xi, int yi, Agentsheet s)
  {
   super(xi, yi, s);
  }

  /**
   * While the ROTATE test passes, each tick sends one rotate request, so a full ring takes many
   * ticks.
   */
  public synchronized void tasks()
  {
    // if __?4 ROTATE:
  if(test((float)getMyFloatAttribute("ROTATE"),(byte)1,(float)1.0))
    {
    // this.make( 4 rotate )
      make((byte)4,"rotate");
      return;
    }
  }

  /**
   * operate_on only arms ROTATE. The stepping itself happens on later ticks.
   */
  public synchronized void operate_on()
  {
    // this.set("ROTATE" 1)
    set("ROTATE", (float)1.0);
  }

  /**
   * Every branch returns, so each call makes at most one step. The ring order is 27, 55, 54, 29,
   * 28, 53, 52 and down to 43, then 41, 39, 37, 35, 34, 33, 32, 31, 30, 42, 40, 38, 36 and back to
   * 27. The order is not numeric, so inserting a depiction means relinking both of its neighbours.
   */
  public synchronized void dac_rotate()
  {
    // if __?seesnothing 0 ROTATE :
  if(test((float)getMyFloatAttribute("ROTATE"),(byte)1,(float)0.0))
    {
    // this.set("ROTATE" 1)
      set("ROTATE", (float)1.0);
      // When ROTATE was 0, this call only rearms it, and the first step comes on the next call.
      return;
    }
    // if __5 see gear and every .05s:
  if(see((byte)4,27) && once_every((float)0.05))
    {
    // this.change(4 _6)
      change((byte)4,55);
    // this.make( 4 check_gear  ) # Check to move them
      make((byte)4,"check_gear");
      // && short-circuits, so once_every is consulted only for the branch whose depiction matches.
      // If its 0.05s has not passed, no step is made on this call.
      return;
    }
    // if __5 see _6 and every .05s:
  if(see((byte)4,55) && once_every((float)0.05))
    {
    // this.change(4 _7)
      change((byte)4,54);
    // this.make( 4 check_gear  ) # Check to move them
      make((byte)4,"check_gear");
      return;
    }
    // if __5 see _7 and every .05s:
  if(see((byte)4,54) && once_every((float)0.05))
    {
    // this.change(4 _8)
      change((byte)4,29);
    // this.make( 4 check_gear  ) # Check to move them
      make((byte)4,"check_gear");
      // Only the first three steps send check_gear. Every later step changes the depiction alone.
      return;
    }
    // if __5 see _8 and every .05s:
  if(see((byte)4,29) && once_every((float)0.05))
    {
    // this.change(4 _2 )
      change((byte)4,28);
      return;
    }
    // if __5 see _2 and every .05s:
  if(see((byte)4,28) && once_every((float)0.05))
    {
    // this.change(4 @1/2 )
      change((byte)4,53);
      return;
    }
    // if __5 see @1/2 and every .05s:
  if(see((byte)4,53) && once_every((float)0.05))
    {
    // this.change(4 @1/4)
      change((byte)4,52);
      return;
    }
	//This block of if statements steps the neighbouring agent through its depictions.
    // if __5 see @1/4 and every .05s:
  if(see((byte)4,52) && once_every((float)0.05))
    {
    // this.change(4 @1/8)
      change((byte)4,51);
      return;
    }
    // if __5 see @1/8 and every .05s:
  if(see((byte)4,51) && once_every((float)0.05))
    {
    // this.change(4 @1/16)
      change((byte)4,50);
      return;
    }
    // if __5 see @1/16 and every .05s:
  if(see((byte)4,50) && once_every((float)0.05))
    {
    // this.change(4 @1/32)
      change((byte)4,49);
      return;
    }
    // if __5 see @1/32 and every .05s:
  if(see((byte)4,49) && once_every((float)0.05))
    {
    // this.change(4 @1/64)
      change((byte)4,48);
      return;
    }
    // if __5 see @1/64 and every .05s:
  if(see((byte)4,48) && once_every((float)0.05))
    {
    // this.change(4 @1/128)
      change((byte)4,47);
      return;
    }
    // if __5 see @1/128 and every .05s:
  if(see((byte)4,47) && once_every((float)0.05))
    {
    // this.change(4 @1/256)
      change((byte)4,46);
      return;
    }
    // if __5 see @1/256 and every .05s:
  if(see((byte)4,46) && once_every((float)0.05))
    {
    // this.change(4 @1/512)
      change((byte)4,45);
      return;
    }
    // if __5 see @1/512 and every .05s:
  if(see((byte)4,45) && once_every((float)0.05))
    {
    // this.change(4 @1/1024)
      change((byte)4,44);
      return;
    }
    // if __5 see @1/1024 and every .05s:
  if(see((byte)4,44) && once_every((float)0.05))
    {
    // this.change(4 @1/2048)
      change((byte)4,43);
      return;
    }
    // if __5 see @1/2048 and every .05s:
  if(see((byte)4,43) && once_every((float)0.05))
    {
    // this.change(4 @1/8192)
      change((byte)4,41);
      return;
    }
    // if __5 see @1/8192 and every .05s:
  if(see((byte)4,41) && once_every((float)0.05))
    {
    // this.change(4 @1/32768)
      change((byte)4,39);
      return;
    }
    // if __5 see @1/32768 and every .05s:
  if(see((byte)4,39) && once_every((float)0.05))
    {
    // this.change(4 @1/131072)
      change((byte)4,37);
      return;
    }
    // if __5 see @1/131072 and every .05s:
  if(see((byte)4,37) && once_every((float)0.05))
    {
    // this.change(4 @1/524288)
      change((byte)4,35);
      return;
    }
    // if __5 see @1/524288 and every .05s:
  if(see((byte)4,35) && once_every((float)0.05))
    {
    // this.change(4 _3)
      change((byte)4,34);
      return;
    }
    // if __5 see _3 and every .05s:
  if(see((byte)4,34) && once_every((float)0.05))
    {
    // this.change(4 _813)
      change((byte)4,33);
      return;
    }
    // if __5 see _813 and every .05s:
  if(see((byte)4,33) && once_every((float)0.05))
    {
    // this.change(4 _812)
      change((byte)4,32);
      return;
    }
    // if __5 see _812 and every .05s:
  if(see((byte)4,32) && once_every((float)0.05))
    {
    // this.change(4 _811)
      change((byte)4,31);
      return;
    }
    // if __5 see _811 and every .05s:
  if(see((byte)4,31) && once_every((float)0.05))
    {
    // this.change(4 _810 )
      change((byte)4,30);
      return;
    }
    // if __5 see _810 and every .05s:
  if(see((byte)4,30) && once_every((float)0.05))
    {
    // this.change(4 @1/65536)
      change((byte)4,42);
      return;
    }
    // if __5 see @1/65536 and every .05s:
  if(see((byte)4,42) && once_every((float)0.05))
    {
    // this.change(4 @1/262144)
      change((byte)4,40);
      return;
    }
    // if __5 see @1/262144 and every .05s:
  if(see((byte)4,40) && once_every((float)0.05))
    {
    // this.change(4 @1/1048576)
      change((byte)4,38);
      return;
    }
    // if __5 see @1/1048576 and every .05s:
  if(see((byte)4,38) && once_every((float)0.05))
    {
    // this.change(4 _4)
      change((byte)4,36);
      return;
    }
    // if __5 see _4 and every .05s:
  if(see((byte)4,36) && once_every((float)0.05))
    {
    // this.change(4 _5871)
      change((byte)4,27);
	  //Turn ROTATE off, which stops the repeated rotation
      set("ROTATE", (float)0.0);
      // The depiction is back at 27 and ROTATE is 0, so tasks stops sending rotate until
      // operate_on arms it again.
      return;
    }
  }

  /**
   * This walks the same ring as dac_rotate, one step per call, with no timer. EATCYCLE plays the
   * role of ROTATE, so the first call with EATCYCLE at 0 only sets it.
   */
  public synchronized void dac_move_left()
  {
    // if __?seesnothing 0 EATCYCLE :
  if(test((float)getMyFloatAttribute("EATCYCLE"),(byte)1,(float)0.0))
    {
    // this.set("EATCYCLE" 1)
      set("EATCYCLE", (float)1.0);
      return;
    }
    // if __5 see gear :
  if(see((byte)4,27))
    {
    // this.change(4 _6)
      change((byte)4,55);
    // this.make( 4 check_gear  ) # Check to move them
      make((byte)4,"check_gear");
      return;
    }
    // if __5 see _6 :
  if(see((byte)4,55))
    {
    // this.change(4 _7)
      change((byte)4,54);
    // this.make( 4 check_gear  ) # Check to move them
      make((byte)4,"check_gear");
      return;
    }
    // if __5 see _7 :
  if(see((byte)4,54))
    {
    // this.change(4 _8)
      change((byte)4,29);
    // this.make( 4 check_gear  ) # Check to move them
      make((byte)4,"check_gear");
      return;
    }
    // if __5 see _8 :
  if(see((byte)4,29))
    {
    // this.change(4 _2 )
      change((byte)4,28);
      return;
    }
    // if __5 see _2 :
  if(see((byte)4,28))
    {
    // this.change(4 @1/2 )
      change((byte)4,53);
      return;
    }
    // if __5 see @1/2 :
  if(see((byte)4,53))
    {
    // this.change(4 @1/4)
      change((byte)4,52);
      return;
    }
    // if __5 see @1/4 :
  if(see((byte)4,52))
    {
    // this.change(4 @1/8)
      change((byte)4,51);
      return;
    }
    // if __5 see @1/8 :
  if(see((byte)4,51))
    {
    // this.change(4 @1/16)
      change((byte)4,50);
      return;
    }
    // if __5 see @1/16 :
  if(see((byte)4,50))
    {
    // this.change(4 @1/32)
      change((byte)4,49);
      return;
    }
    // if __5 see @1/32 :
  if(see((byte)4,49))
    {
    // this.change(4 @1/64)
      change((byte)4,48);
      return;
    }
    // if __5 see @1/64 :
  if(see((byte)4,48))
    {
    // this.change(4 @1/128)
      change((byte)4,47);
      return;
    }
    // if __5 see @1/128 :
  if(see((byte)4,47))
    {
    // this.change(4 @1/256)
      change((byte)4,46);
      return;
    }
    // if __5 see @1/256 :
  if(see((byte)4,46))
    {
    // this.change(4 @1/512)
      change((byte)4,45);
      return;
    }
    // if __5 see @1/512 :
  if(see((byte)4,45))
    {
    // this.change(4 @1/1024)
      change((byte)4,44);
      return;
    }
    // if __5 see @1/1024 :
  if(see((byte)4,44))
    {
    // this.change(4 @1/2048)
      change((byte)4,43);
      return;
    }
    // if __5 see @1/2048 :
  if(see((byte)4,43))
    {
    // this.change(4 @1/8192)
      change((byte)4,41);
      return;
    }
    // if __5 see @1/8192 :
  if(see((byte)4,41))
    {
    // this.change(4 @1/32768)
      change((byte)4,39);
      return;
    }
    // if __5 see @1/32768 :
  if(see((byte)4,39))
    {
    // this.change(4 @1/131072)
      change((byte)4,37);
      return;
    }
    // if __5 see @1/131072 :
  if(see((byte)4,37))
    {
    // this.change(4 @1/524288)
      change((byte)4,35);
      return;
    }
    // if __5 see @1/524288 :
  if(see((byte)4,35))
    {
    // this.change(4 _3)
      change((byte)4,34);
      return;
    }
    // if __5 see _3 :
  if(see((byte)4,34))
    {
    // this.change(4 _813)
      change((byte)4,33);
      return;
    }
    // if __5 see _813 :
  if(see((byte)4,33))
    {
    // this.change(4 _812)
      change((byte)4,32);
      return;
    }
    // if __5 see _812 :
  if(see((byte)4,32))
    {
    // this.change(4 _811)
      change((byte)4,31);
      return;
    }
    // if __5 see _811 :
  if(see((byte)4,31))
    {
    // this.change(4 _810 )
      change((byte)4,30);
      return;
    }
    // if __5 see _810 :
  if(see((byte)4,30))
    {
    // this.change(4 @1/65536)
      change((byte)4,42);
      return;
    }
    // if __5 see @1/65536 :
  if(see((byte)4,42))
    {
    // this.change(4 @1/262144)
      change((byte)4,40);
      return;
    }
    // if __5 see @1/262144 :
  if(see((byte)4,40))
    {
    // this.change(4 @1/1048576)
      change((byte)4,38);
      return;
    }
    // if __5 see @1/1048576 :
  if(see((byte)4,38))
    {
    // this.change(4 _4)
      change((byte)4,36);
      return;
    }
    // if __5 see _4 :
  if(see((byte)4,36))
    {
    // this.change(4 _5871)
      change((byte)4,27);
      set("EATCYCLE", (float)0.0);
      // Back at 27 with EATCYCLE cleared, the next move_left call rearms it without stepping.
      return;
    }
  }

  /**
   * move_right goes to 1 only when see_a finds a gear there. Otherwise nothing is sent.
   */
  public synchronized void dac_check_gear()
  {
    // if __5 see_attached gear:
  if(see_a((byte)1,"gear"))
    {
    // this.make(1 move_right)
      make((byte)1,"move_right");
      return;
    }
  }

  /**
   * Moves 3 twice per call, and only while see_a finds a gear. dac_shift_right does the same with
   * 5.
   */
  public synchronized void dac_shift_left()
  {
    // if see_a_attached gear:
  if(see_a((byte)1,"gear"))
    {
    // this.move(3)
      move((byte)3);
    // this.move(3)
      move((byte)3);
      return;
    }
  }

  public synchronized void dac_shift_right()
  {
    // if see_a_attached gear:
  if(see_a((byte)1,"gear"))
    {
    // this.move(5)
      move((byte)5);
    // this.move(5)
      move((byte)5);
      return;
    }
  }

  /**
   * Names must match exactly. A null message throws NullPointerException, and any other name is
   * passed on to super.on.
   */
  public synchronized void on(String s)
  {
    if(s.compareTo("shift_right") == 0) 
    {
      dac_shift_right();
      return;
    }
    if(s.compareTo("move_left") == 0) 
    {
      dac_move_left();
      return;
    }
    if(s.compareTo("rotate") == 0) 
    {
      dac_rotate();
      return;
    }
    if(s.compareTo("check_gear") == 0) 
    {
      dac_check_gear();
      return;
    }
    if(s.compareTo("shift_left") == 0) 
    {
      dac_shift_left();
      return;
    }
    if(s.compareTo("operate_on") == 0) 
    {
      operate_on();
      return;
    }
    if(s.compareTo("tasks") == 0) 
    {
      tasks();
      return;
    }
   super.on(s);
  }
}
