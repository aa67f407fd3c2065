/*
 * Stand-in for the BQMM emoticon plug-in (not served by any registry): only the Serializable base
 * class that the project's EmoticionUsage form extends.
 */
package com.ixdetec.bqmmplugin.rc.sop.api.models;

public class c implements java.io.Serializable {
}
