/*
 * Keeps the "helpTopic." parameter, which maps an LPEX help topic to the prefix the help command
 * looks up for it. A set writes the pair to the profile and into the help command's loaded map,
 * and a query reads the profile before falling back to that map.
 */
package com.ibm.lpex.core;

/**
 * Parameter help maintains a mapping of LPEX help topics to IBM help
 * topic prefixes that are used by the LPEX help command.
 */
final class HelpTopicParameter extends Parameter {

    static HelpTopicParameter getParameter() {
 	 if (_parameter == null)
   	    _parameter = new HelpTopicParameter();
  	 return _parameter;
   }
   
   private HelpTopicParameter() {
      super("helpTopic.");
   }
   
   boolean set(View lpexView, String helpTopic, String iBMHelpTopicPrefix) {
      
      // An empty topic is reported as an incomplete command instead of storing a key that is only
      // the prefix.
      if (helpTopic.length() == 0)
         return CommandHandler.incomplete(lpexView, 
            "set " + name() + helpTopic);
      
      // A blank prefix is passed on as null, which makes the help command remove its mapping for
      // the topic.
      return setValue(lpexView, helpTopic, (
         iBMHelpTopicPrefix.trim().length() != 0
         ? iBMHelpTopicPrefix : null));
   }
   
   private boolean setValue(View lpexView, String helpTopic, String iBMHelpTopicPrefix) {
   	  Profile.putString("helpTopic." + helpTopic, iBMHelpTopicPrefix);
      HelpCommand.updateHelpCommandHelpTopic(helpTopic, iBMHelpTopicPrefix);
      return true;
   }
   
   String query(View lpexView, LpexDocumentLocation documentLocation, 
         String topic) {
      
      String iBMHelpTopicPrefix = Profile.getString("helpTopic." + topic);
      return iBMHelpTopicPrefix != null
      ? iBMHelpTopicPrefix
      : HelpCommand.getLpexHelpTopic(topic);
   }

   private static HelpTopicParameter _parameter;
}
