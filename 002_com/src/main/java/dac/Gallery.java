/*
 * Indexes the agents and depictions of a parsed gallery. Each depiction gets a consecutive integer
 * in the order agents and their depictions are listed, and each agent records the first and last
 * index of its depictions. Name lookups use ignore-case tables, while the index-to-name table
 * keeps names as written. The constructor fills the tables once; afterwards they are only read.
 */
package dac;

import com.taldatec.xml.AgentDefElement;
import com.taldatec.xml.DepictionDefElement;
import com.taldatec.xml.GalleryElement;

import com.taldatec.component.GalleryException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Gallery
{
	/**
	 * As a plain Hashtable, this keeps each depiction name's original case, so getDepiction
	 * returns it as spelled in the gallery.
	 */
	private Hashtable		numkeyHT = new Hashtable(); // no ignore case
	private Hashtable		depkeyHT = new Hashtable_IgnoreCase();
	private Hashtable		depRootHT =	new Hashtable_IgnoreCase();
									// depiction name to agent name
	private Hashtable     agentDefHT = new Hashtable_IgnoreCase();
	private Hashtable     depictionDefHT = new Hashtable_IgnoreCase();
	
	private Hashtable		maxFamilyHT = new Hashtable_IgnoreCase();
	private Hashtable		minFamilyHT = new Hashtable_IgnoreCase();
	
	private void createGallery (GalleryElement gallery)
		throws GalleryException
	{
		int i=0,j=0,index=0;
		Integer key;
		String root,dep;

		AgentDefElement[] agentDefs = gallery.getAgentDefElements();

		for (i=0; i<agentDefs.length; i++)
		{
			key=new Integer(index);
			root=agentDefs[i].getName().toUpperCase();
			minFamilyHT.put(root,key);
			agentDefHT.put(root, agentDefs[i]);
		
			DepictionDefElement[] depictionDefs = agentDefs[i].getDepictionDefElements();  
		
			for (j=0; j<depictionDefs.length; j++)
			{
				// Post-increment means a depiction takes the current index and the counter then
				// moves on. For agent A with a1, a2 and agent B with b1, the indices are 0, 1, 2,
				// giving A the range 0 to 1 and B the range 2 to 2.
				key=new Integer(index++);
				// The duplicate check uses the ignore-case table, so "Rock" and "rock" count as
				// the same depiction and throw GalleryException.
				dep=depictionDefs[j].getName();
			//	check for duplicate deptictions
				if (depictionDefHT.containsKey(dep))
					throw new GalleryException(
					"The Gallery contains duplicate definition for depiction: "
					+ dep);
									    
			    depRootHT.put(dep,root);
				   
				depkeyHT.put(dep,key);
				
				numkeyHT.put(key,dep);
				depictionDefHT.put(dep, depictionDefs[j]);
			}
			// key holds the last depiction's index. For an agent with no depictions, it is still
			// the minimum key, so min and max both equal the index the next depiction will take.
			maxFamilyHT.put(root,key);
		}
	}
	
	public Enumeration getAllAgents()
	{
		return agentDefHT.keys();
	}
	
	public Enumeration getAllDepictions()
	{
		return depictionDefHT.keys();
	}

	public Enumeration getAllDepOfAgent(String agent)
	{
		AgentDefElement agentDef = (AgentDefElement)agentDefHT.get(agent);
		if(agentDef == null) return null;
		DepictionDefElement[] depictionDefs = agentDef.getDepictionDefElements();
		Vector depictions = new Vector(depictionDefs.length);
		for(int i = 0; i < depictionDefs.length; i++)
			depictions.add(depictionDefs[i].getName());
		return depictions.elements();		
	}
	  
	public int getIndexOf (String dep)
	{
		
		if((dep != null) && depkeyHT.containsKey(dep))
		{
			return((Integer)depkeyHT.get(dep)).intValue();
		}
		else
			return -1;
	}
	        
	public String getDepiction (int index)
	{
		Integer key=new Integer(index);
		
		return ((String)numkeyHT.get(key));
	}

	public int    getNumOfDepictions()
	{
		return depictionDefHT.size();
	}

	public int getNumOfAgents()
	{
		return agentDefHT.size();
	}

	public int getConnectivity(String depictonName)
	{
		if(depictonName != null)
		{
			DepictionDefElement depD = (DepictionDefElement)
			depictionDefHT.get(depictonName);
			if (depD != null)
			return((depD.getConnectivity()));
		else
			return -1;
		}
		else
			return -1;
	}

	/**
	 * Goes from depiction to agent to family table; -1 means a null or unknown depiction.
	 */
	public int getMaxFamilyValue (String dep)
	{
		if((dep != null) && depkeyHT.containsKey(dep))
			return(((Integer)maxFamilyHT.get(getAgent(dep))).intValue());
		else
			return -1;
	}
	
	public int getMinFamilyValue (String dep)
	{
		if((dep != null) && depkeyHT.containsKey(dep))
			return(((Integer)minFamilyHT.get(getAgent(dep))).intValue());
		else
			return -1;
	}
		
	private	String getAgent	(String dep)
	{
	
		return ((String)depRootHT.get(dep));
	}
	
	public Gallery (GalleryElement gallery)throws GalleryException
	{
		createGallery(gallery);
	}
}
