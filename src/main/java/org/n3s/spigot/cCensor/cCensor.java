/*
 * Filters player chat against a list of regex patterns kept in censored.yml, with its behaviour
 * set by flags and texts kept in config.yml. onEnable copies both files from the jar when they are
 * absent, loads them into static fields and registers a chat listener that reads those fields for
 * each message. The /cCensor handler changes the same fields at runtime. Word list edits are
 * resorted and written to censored.yml at once, while settings reach config.yml only through
 * saveConfig, on reload or disable. loadConfig must run before saveConfig, and loadCensored before
 * saveCensored, since each save writes through the object its load created.
 */
package org.n3s.spigot.cCensor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * All state is static, so the command handler, the chat listener and the load and save methods
 * share one copy; registration uses a separate anonymous listener rather than this class.
 */
public final class cCensor extends JavaPlugin implements Listener {
    /**
     * Plugin version read from plugin.yml in onEnable and shown in the help and info output.
     */
    public static String version;
    /**
     * Last Player who ran /cCensor; onCommand overwrites it on each player command, and the
     * listener uses its own local instead.
     */
    public static Player player;
    /**
     * Set to this in onEnable so the anonymous listener can schedule warning tasks against the
     * plugin.
     */
    private static Plugin plugin;

    /**
     * Handle for config.yml in the plugin data folder; saveConfig writes to it.
     */
    public static File config;
    /**
     * Handle for censored.yml; loadCensored reads it and saveCensored writes it.
     */
    public static File censoredFile;
    
    /**
     * Set by loadConfig to the object getConfig returns; saveConfig writes through it, so it must
     * be set first.
     */
    public static FileConfiguration  configFileConfig;
    /**
     * Built fresh by each loadCensored call; saveCensored writes the list through it.
     */
    public static YamlConfiguration censoredFileConfig;
    
    //These values are loaded from the config.yml file.
    public static Boolean cCensorOn        = true;
    /**
     * The defaults below hold only until loadConfig in onEnable replaces each one, and a key
     * absent from config.yml reads as false.
     */
    public static Boolean muteOn           = false;
    public static Boolean warningOn        = false;
    public static Boolean messageOn        = false;
    public static Boolean starsOn          = false;
    public static Boolean censoredOn       = false;
    public static Boolean censoredOnlyOn   = true;
    public static Boolean muteCensoredOn   = false;
    public static Boolean logProfanityOn   = true;
    /**
     * Running total of censored messages, kept across restarts through config.yml; the listener
     * increments it under a class lock because chat events can arrive on several threads.
     */
    public static int     censoredCount    = 0;

    /**
     * Source text for replacements; cCensorCensor never uses its first character, and setStars
     * demands at least ten characters.
     */
    public static String stars;    
    /**
     * Sent privately to the offending player when messageOn is set.
     */
    public static String warningMsg;
    /**
     * Replaces the whole message when censoredOnlyOn is set; otherwise, with censoredOn, it is put
     * in front of the starred text.
     */
    public static String censoredMsg;    
    /**
     * Either a code starting with '&', such as "&a", or null for no colour.
     */
    public static String chatColour;

    //List to contain censored list from the censored.yml file.
    public static List<String> censored = new ArrayList<>();

    /**
     * Order matters here: both files must exist before they are read, and both loads must finish
     * before logInfo runs and before the listener can fire.
     */
    @Override
    public void onEnable() {
        //PluginDescriptionFile object
        PluginDescriptionFile pdfFile = this.getDescription(); //Loads plugin.yml
        version = pdfFile.getVersion();
        this.getLogger().info(pdfFile.getName() + " version " + version + " loading.");
        
        // saveDefaultConfig copies the config.yml bundled in the jar only when this file is
        // missing, so existing settings are kept.
        config = new File(getDataFolder(),"config.yml");
        if (!config.exists()) {
            this.getLogger().info("Config.yml not found saving default values..");
            this.saveDefaultConfig();
         } else {
            this.getLogger().info("Config.yml found loading values..");
         }
        
        censoredFile = new File(getDataFolder(),"censored.yml");
        if (!censoredFile.exists()) {
            this.getLogger().info("Censored.yml not found saving default values..");
            // Copies the bundled censored.yml with replace set to true; this is reached only when
            // the file is absent, so an existing list is not overwritten.
            saveResource("censored.yml", true);
         } else {
            this.getLogger().info("Censored.yml found loading values..");
         }
        
        // loadConfig sets configFileConfig and loadCensored sets censoredFileConfig; every later
        // save depends on both.
        loadConfig();
        loadCensored();
        logInfo();
        
        //Register plugin event listener.
        plugin = this;
        // LOWEST priority makes this handler run before handlers of higher priority, so those
        // handlers see the starred or replaced message.
        this.getServer().getPluginManager().registerEvents(new Listener() {

            @EventHandler(priority = EventPriority.LOWEST)
            public void cCensorChatListener(final AsyncPlayerChatEvent e){
                // This local shadows the static player field.
                final Player player = e.getPlayer();
                String message;
                String newmessage;
                
                //Checks first if cCensor is on and returns if not.
                if (cCensorOn) {
                    // While censoring is on, each chatting player's display name is reset to their
                    // plain name in gold, whether the message is clean, censored or muted.
                    player.setDisplayName(ChatColor.GOLD + player.getName() + ChatColor.RESET);                
                    
                    // Mute is checked before the bypass permission, so muted chat drops messages
                    // from every player.
                    if (!muteOn) {                
                        //Now check if player has been granted an override permission to allow writing profanity.
                        if (!player.hasPermission("cCensorX.dontCensor")) {
                            // Players who hold the bypass permission skip this whole block, so
                            // their messages get no colour either.
                            message         = e.getMessage();
                            // The comparison that follows tests references, not contents: the
                            // message is treated as censored whenever a different String object
                            // comes back.
                            newmessage      = cCensorCensor(message);
                            //If message after going through Censor is different then it's been censored.
                            if (newmessage != message) {
                                //Increment count of censored messages.
                                synchronized (cCensor.class) { censoredCount++; }
                                //if message on then send the message text to the player
                                if (messageOn) {
                                    // The text goes only to the player, not to chat, and it is
                                    // sent even when muteCensoredOn then cancels the message.
                                    player.sendMessage(warningMsg);
                                }
                                //if log profanity on then dump word to console log.
                                if (logProfanityOn) {
                                    // Logs the original, uncensored text together with the
                                    // player's name.
                                    getLogger().info("[" + player.getName() + "] : " + message);
                                }
                                //if warning on then use a task to issue a warning.
                                if (warningOn) {
                                    //Keep the name now for the task that runs later.
                                    final String playerName = player.getName();
                                    // The command runs on a scheduled task rather than here,
                                    // because this handler may be on the async chat thread while
                                    // dispatchCommand belongs on the main thread.
                                    BukkitRunnable task = new BukkitRunnable() {
                                        @Override
                                        public void run() {
                                            // Runs "warn <name> profanity" as the console, so it
                                            // has an effect only if some plugin provides a warn
                                            // command.
                                            Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "warn "+playerName+" profanity");
                                        }
                                    };
                                    // 60 ticks is about three seconds at the normal 20 ticks per
                                    // second, and the task runs on the main server thread.
                                    task.runTaskLater(plugin, 60);
                                }
                                //if mute censored is on then cancel message and exit.
                                if (muteCensoredOn) {
                                    // Cancelling drops the message for everyone, but the count,
                                    // private message, log entry and warn task above have already
                                    // happened.
                                    e.setCancelled(true);
                                } else {
                                    //if message only on then set chat message to censored message.
                                    if (censoredOnlyOn) {
                                        // Only censoredMsg is shown; the starred text and the chat
                                        // colour are both dropped.
                                        e.setMessage(censoredMsg);
                                    } else {
                                        //If chat colour set then add colour to new message
                                        if (chatColour != null) {
                                            // translateAlternateColorCodes turns '&' codes into
                                            // Minecraft's '§' codes, so "&a" becomes "§a".
                                            newmessage = ChatColor.translateAlternateColorCodes('&', chatColour) + newmessage;
                                        }
                                        //If censored message on then add that to new message.
                                        if (censoredOn) {
                                            // The prefix is added after the colour, so it ends up
                                            // in front. For example, "[c] " with "&a" and "hi"
                                            // gives "[c] §ahi".
                                            newmessage = censoredMsg + newmessage;
                                        }
                                        //set new message (which could have colour and or message added.).
                                        e.setMessage(newmessage);
                                    }
                                } 
                            } else {
                                //No censored word: if chat colour is set then set message to colour + message.
                                if (chatColour != null) {
                                    // Clean messages get the same colour prefix, so the colour
                                    // applies to every message that reaches this point, censored
                                    // or not.
                                    newmessage = ChatColor.translateAlternateColorCodes('&', chatColour) + message;
                                    e.setMessage(newmessage);
                                }
                            }
                        }
                    } else {
                        // With chat muted, every message is cancelled and its sender is told why.
                        e.setCancelled(true);
                        player.sendMessage("Chat is Muted.");
                    }
                }
            }
        }, this);

    }

    /**
     * Writes the flags, texts and censoredCount to config.yml; the word list is not written here
     * because add and remove save it when they change it.
     */
    @Override
    public void onDisable() {
        saveConfig();
    }

    /**
     * Handles the /cCensor subcommands. Every path returns true, so Bukkit never prints the
     * plugin.yml usage line.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (cmd.getName().equalsIgnoreCase("cCensor")) {
            // With no argument, a player who lacks cCensor.help sees only the version, while the
            // console and permitted players get the full list.
            if (args.length < 1) {
                String permission = "cCensor.help";

                if (sender instanceof Player) {
                    player = (Player) sender;
                    if (!player.hasPermission(permission)){
                        sender.sendMessage("cCensor " + version);
                        return true;
                    }
                } 
                sender.sendMessage("cCensor " + version);
                sender.sendMessage("");
                sender.sendMessage("Use /help cCensor [subcommand] for more information: ");
                sender.sendMessage("    /cCensor on");
                sender.sendMessage("    /cCensor off");
                sender.sendMessage("    /cCensor reload");
                sender.sendMessage("    /cCensor mute");
                sender.sendMessage("    /cCensor mutecensored");
                sender.sendMessage("    /cCensor message");
                sender.sendMessage("    /cCensor censored");
                sender.sendMessage("    /cCensor censoredonly");
                sender.sendMessage("    /cCensor warning");
                sender.sendMessage("    /cCensor add <word>");
                sender.sendMessage("    /cCensor remove <word>");
                sender.sendMessage("    /cCensor list");
                sender.sendMessage("    /cCensor help");
                sender.sendMessage("    /cCensor setCensored <censored text>");
                sender.sendMessage("    /cCensor setMessage <message text>");                
                sender.sendMessage("    /cCensor setStars <stars text>");
                sender.sendMessage("    /cCensor setColour <colour code>");
                sender.sendMessage("    /cCensor info");
                return true;
            }
            
            // Unknown subcommands are rejected before the permission check, so the node built
            // below always names a listed subcommand, in whatever case it was typed.
            if (!(args[0].equalsIgnoreCase("on") || 
                  args[0].equalsIgnoreCase("off") || 
                  args[0].equalsIgnoreCase("reload") || 
                  args[0].equalsIgnoreCase("mute") || 
                  args[0].equalsIgnoreCase("mutecensored") || 
                  args[0].equalsIgnoreCase("message") || 
                  args[0].equalsIgnoreCase("censored") || 
                  args[0].equalsIgnoreCase("censoredonly") || 
                  args[0].equalsIgnoreCase("warning") || 
                  args[0].equalsIgnoreCase("colour") || 
                  args[0].equalsIgnoreCase("add") || 
                  args[0].equalsIgnoreCase("remove") || 
                  args[0].equalsIgnoreCase("list") || 
                  args[0].equalsIgnoreCase("help") || 
                  args[0].equalsIgnoreCase("setCensored") || 
                  args[0].equalsIgnoreCase("setMessage") || 
                  args[0].equalsIgnoreCase("setColour") || 
                  args[0].equalsIgnoreCase("setColor") || 
                  args[0].equalsIgnoreCase("setStars") ||
                  args[0].equalsIgnoreCase("info")))
			{
                sender.sendMessage("[cCensor] Invalid command entered.");
                return true;
            }
            // The node is built from the text as typed, so "/cCensor Add x" checks "cCensor.Add".
            String permission = "cCensor." + args[0];
            
            // Only players are checked, so the console can run every subcommand.
            if (sender instanceof Player)
            {
                player = (Player) sender;
                if (!player.hasPermission(permission)){
                    sender.sendMessage("[cCensor] You dont have the the " + permission + " permission.");
                    return true;
                }
            }

            if (args[0].equalsIgnoreCase("on")) {
                cCensorOn = true;
                sender.sendMessage("Censoring is on.");
                getLogger().info("Censoring is on.");
                return true;
            }

            // Switching off makes the listener ignore chat entirely: no censoring, colour,
            // display-name change or mute.
            if (args[0].equalsIgnoreCase("off")) {
                cCensorOn = false;
                sender.sendMessage("Censoring is off.");
                getLogger().info("Censoring is off.");
                return true;
            }

            // The in-memory settings are saved first and then read back through getConfig, and
            // censored.yml is read afresh from disk; the info sent next shows the result.
            if (args[0].equalsIgnoreCase("reload")) {
                saveConfig();
                loadConfig();
                loadCensored();
                returnInfo(sender);
                sender.sendMessage("Configuration reloaded.");
                return true;
            }

            // Each toggle below flips a flag in memory only; the change reaches config.yml on the
            // next saveConfig.
            if (args[0].equalsIgnoreCase("mute")) {
                if (muteOn){
                    muteOn = false;
                    sender.sendMessage("Chat unmuted.");
                } else { 
                    muteOn = true;
                    sender.sendMessage("Chat muted.");
                }
                return true;        
            }
            
            if (args[0].equalsIgnoreCase("censored")) {
                if (censoredOn){
                    censoredOn = false;
                    sender.sendMessage("Censored prefix off.");
                } else { 
                    censoredOn = true;
                    sender.sendMessage("Censored prefix on.");
                }
                return true;        
            }
            
            if (args[0].equalsIgnoreCase("censoredonly")) {
                if (censoredOnlyOn){
                    censoredOnlyOn = false;
                    sender.sendMessage("Censored only off.");
                } else { 
                    censoredOnlyOn = true;
                    sender.sendMessage("Censored only on.");
                }
                return true;        
            }
            
            if (args[0].equalsIgnoreCase("warning")) {
                if (warningOn){
                    warningOn = false;
                    sender.sendMessage("Warning off.");
                } else { 
                    warningOn = true;
                    sender.sendMessage("Warning on.");
                    // The flag only enables the scheduled warn command, and it is set even if no
                    // plugin supplies that command.
                    sender.sendMessage("Note this option requires the Spigot Warnings plugin to work.!!");
                }
                return true;        
            }

            // The match ignores case like the others, so the lower-case "mutecensored" shown in
            // help reaches this branch.
            if (args[0].equalsIgnoreCase("muteCensored")) {
                if (muteCensoredOn){
                    muteCensoredOn = false;
                    sender.sendMessage("Mute censored off.");
                } else { 
                    muteCensoredOn = true;
                    sender.sendMessage("Mute censored on.");
                }
                return true;        
            }
            
            if (args[0].equalsIgnoreCase("message")) {
                if (messageOn){
                    messageOn = false;
                    sender.sendMessage("Message off.");
                } else { 
                    messageOn = true;
                    sender.sendMessage("Message on.");
                }
                return true;        
            }
            
            if (args[0].equalsIgnoreCase("add")) {
                String longword = "";
                // At least one word is required, so "/cCensor add" alone changes nothing.
                if (args.length < 2) {
                    sender.sendMessage("Add command requires 'word' parameter.");
                    return true;
                }    
                // All words after "add" are joined with single spaces and then lowercased, so
                // "/cCensor add Darn It" stores "darn it". The stored text is later used as a
                // regular expression, so characters such as '.' or '*' keep their regex meaning.
                for (int i = 1; i < args.length; i++) {
                     longword = longword + args[i] + " ";
                }
                
                //Remove whitespace and force lowercase.
                longword = longword.trim(); 
                longword = longword.toLowerCase();

                // The duplicate check runs on the lowercased text, so "Darn" and "darn" count as
                // the same entry.
                if (!censored.contains(longword)) {
                    censored.add(longword);
                    sender.sendMessage(longword + " added to censored list.");
                    // Resorting keeps a longer word that starts with a shorter one ahead of it,
                    // and the list is written to censored.yml at once.
                    censored = specialSort(censored);
                    this.saveCensored();
                } else {
                    sender.sendMessage(longword + " already exists on censored list.");
                }
                return true;
            }
            
            if (args[0].equalsIgnoreCase("remove")) {
                String longword = "";
                if (args.length < 2) {
                    sender.sendMessage("Remove command requires 'word' parameter.");
                    return true;
                }
                for (int i = 1; i < args.length; i++) {
                     longword = longword + args[i] + " ";
                }
                
                //Remove whitespace and force lowercase.
                longword = longword.trim();
                longword = longword.toLowerCase();
                                
                // Matching is exact after lowercasing, so removing "darn" leaves "darnit" in
                // place.
                if (censored.contains(longword)) {
                    censored.remove(longword);
                    sender.sendMessage(longword + " removed from censored list.");
                    censored = specialSort(censored);
                    this.saveCensored();
                } else {
                    sender.sendMessage(longword + " not found on censored list.");
                }
                return true;
            }
            
            // Entries are printed in their current order, which is the order cCensorCensor applies
            // them.
            if (args[0].equalsIgnoreCase("list")) {
                for (String censoredWord : censored) {
                    sender.sendMessage(censoredWord);
                }
                return true;
            }

            if (args[0].equalsIgnoreCase("help")) {
                sender.sendMessage("cCensor " + version);
                sender.sendMessage("");
                sender.sendMessage("Use /help cCensor [subcommand] for more information: ");
                sender.sendMessage("    /cCensor on");
                sender.sendMessage("    /cCensor off");
                sender.sendMessage("    /cCensor reload");
                sender.sendMessage("    /cCensor mute");
                sender.sendMessage("    /cCensor mutecensored");
                sender.sendMessage("    /cCensor message");
                sender.sendMessage("    /cCensor censored");
                sender.sendMessage("    /cCensor censoredonly");
                sender.sendMessage("    /cCensor warning");
                sender.sendMessage("    /cCensor add <word>");
                sender.sendMessage("    /cCensor remove <word>");
                sender.sendMessage("    /cCensor list");
                sender.sendMessage("    /cCensor help");
                sender.sendMessage("    /cCensor setCensored <censored text>");
                sender.sendMessage("    /cCensor setMessage <message text>");                
                sender.sendMessage("    /cCensor setStars <stars text>");
                sender.sendMessage("    /cCensor setColour <colour code>");
                sender.sendMessage("    /cCensor info");
                return true;
            }

            // Each word is followed by one space, so "/cCensor setCensored [c]" gives "[c] ", and
            // that trailing space separates the prefix from the message. With no words the text
            // becomes empty. Like the other settings, it is saved only by saveConfig.
            if (args[0].equalsIgnoreCase("setCensored")) {                
                censoredMsg = "";
                for(int i = 1; i < args.length; i++) {
                    censoredMsg = censoredMsg + args[i] + " ";
                }
                sender.sendMessage("Censored text set to: " + censoredMsg);
                return true;
            }

            // Built the same way as censoredMsg, trailing space included.
            if (args[0].equalsIgnoreCase("setMessage")) {
                warningMsg = "";
                for(int i = 1; i < args.length; i++) {
                    warningMsg = warningMsg + args[i] + " ";
                }
                sender.sendMessage("Message text set to: " + warningMsg);
                return true;
            }

            if (args[0].equalsIgnoreCase("setStars")) {                
                // Only the first word after setStars is used; text shorter than ten characters is
                // rejected and the old value is kept.
                if (args.length >= 2 && args[1].length() >= 10) {
                    stars = args[1];
                    sender.sendMessage("Stars set to: " + stars);
                } else {
                    sender.sendMessage("Stars set needs to be at least 10 chars in length");
                }
                return true;
            }
            
            if (args[0].equalsIgnoreCase("setColour") || args[0].equalsIgnoreCase("setColor")) {
                // Exactly one argument is taken as the colour. Any other count clears it, as does
                // a code that does not start with '&', and the reply then shows "null".
                if (args.length == 2){
                    chatColour = args[1]; 
                    //Only colour codes starting with '&' are accepted.
                    if (!chatColour.startsWith("&")) {
                        chatColour = null;
                    }
                    sender.sendMessage("Chat colour set to: " + chatColour);
                } else {
                    chatColour = null;
                    sender.sendMessage("Chat colour set to: " + chatColour);
                }
                return true;        
            }

            // Sends the same summary that logInfo writes at startup, but to the sender instead of
            // the console.
            if (args[0].equalsIgnoreCase("info")) {
                returnInfo(sender);
                return true;
            }

        } //Outer if bracket
        return true;
    }

    /**
     * Applies each list entry in order as a regex, replacing every match with characters cut from
     * stars. Order matters because later patterns see earlier results: with "darn" first, "darnit"
     * becomes four characters plus "it" and the longer pattern no longer matches, while with
     * "darnit" first it becomes six characters.
     */
    public String cCensorCensor (String message) {
        int length=0;
        int count=0;
        String replace=null;
        for (String censoredWord : censored) {
            //Each backslash escape in the pattern stands for a single character.
            length = censoredWord.length();
            // Each backslash takes two off the count, so an entry of length 5 with one backslash
            // gives 3.
            for (count = 0; count < censoredWord.length(); count++){
                if (censoredWord.charAt(count) == '\\'){
                    length = length - 2;
                }
            }
            // The replacement is cut from stars, skipping its first character. For example, "darn"
            // has length 4, which gives stars.substring(1,5), four characters. A pattern longer
            // than stars allows gets all of stars but its first character.
            replace = stars.substring(1,Math.min(length+1, stars.length()));
            // The "(?i)" flag makes matching ignore case; replace is also read as a replacement
            // string, in which '$' and '\' are special.
            message = message.replaceAll("(?i)" + censoredWord, replace); 
        }
        return message;
    }

    /**
     * Sorts the list alphabetically, then moves any word that extends the word
     * before it ahead of that word, so longer words are censored first.
     */
    public List<String> specialSort(List<String> censored){
        int runs            = 0;
        int size            = 0;
        int pointer1        = 0;
        int pointer2        = 1;
        Boolean finished    = false;
        Boolean clear       = true;
        
        String word1;
        String word2;
        String temp;
        
        // Sorts the passed list in place, so the caller's list and the returned list are the same
        // object.
        Collections.sort(censored); //Sorts alphabetically the censored arraylist.
        size = censored.size();

        //Nothing to reorder with fewer than two words.
        if (size < 2) {
            finished = true;
        }

        // Each pass compares neighbours from index 0 to size-2 and swaps a pair when the second
        // starts with the first; passes repeat until one makes no swap. For [darn, darnit,
        // darnitall], pass 1 gives [darnit, darnitall, darn], pass 2 gives [darnitall, darnit,
        // darn], and pass 3 swaps nothing and ends with runs = 3.
        while (!finished) {
            word1 = censored.get(pointer1);
            // pointer2 is always the next index and pointer1 never passes size-2, so get stays in
            // range.
            pointer2 = pointer1 + 1;
            word2 = censored.get(pointer2);
            
            if (word2.startsWith(word1)) {
                clear = false;
                temp = word1;
                censored.set(pointer1, word2);
                censored.set(pointer2, temp);
            }
            
            // The last pair of a pass has been checked: the loop stops if the pass made no swap,
            // otherwise it resets for another pass.
            if (pointer1 == size - 2) {
                runs++;
                if (clear) {
                    finished = true;
                } else {
                    clear = true;
                    pointer1 = 0;
                }
            } else {
                pointer1++;
            }
        }
        // runs counts passes, including the final one with no swap; a list of fewer than two words
        // logs 0.
        getLogger().info("censored list sorted, runs = " + runs);
        return censored;
    }

    public void loadConfig() {
        // getConfig hands back the configuration JavaPlugin loaded from config.yml, and the same
        // object is kept so that saveConfig writes through it. For a missing key, getBoolean gives
        // false and getInt gives 0.
        configFileConfig = getConfig();
        
        cCensorOn       = getConfig().getBoolean("cCensorOn");
        muteOn          = getConfig().getBoolean("muteOn");
        warningOn       = getConfig().getBoolean("warningOn");
        messageOn       = getConfig().getBoolean("messageOn");
        censoredOn      = getConfig().getBoolean("censoredOn");        
        censoredOnlyOn  = getConfig().getBoolean("censoredOnlyOn");
        muteCensoredOn  = getConfig().getBoolean("muteCensoredOn");
        logProfanityOn   = getConfig().getBoolean("logProfanityOn");        
        
        chatColour      = getConfig().getString("chatColour");
        censoredMsg     = getConfig().getString("censoredMsg");
        warningMsg       = getConfig().getString("warningMsg");
        stars           = getConfig().getString("stars");
        censoredCount   = getConfig().getInt("censoredCount");
                    
        // The listener adds colour only when chatColour is non-null, so any stored value without a
        // leading '&' is cleared to null here.
        if (!chatColour.startsWith("&")) {
           chatColour = null;
        }
    }

    /**
     * Replaces JavaPlugin.saveConfig, so onDisable and reload both come here. It copies every
     * static setting into configFileConfig and writes config.yml, printing the stack trace if
     * writing fails.
     */
    public void saveConfig() {
        //No colour is stored as the text "null", which loadConfig turns back into null.
        if (chatColour == null) {
           // This changes the live field as well; reload calls loadConfig right after, which turns
           // it back into null.
           chatColour = "null";
        }
        
        configFileConfig.set("cCensorOn",       cCensorOn);
        configFileConfig.set("muteOn",          muteOn);
        configFileConfig.set("warningOn",       warningOn);
        configFileConfig.set("messageOn",       messageOn);
        configFileConfig.set("censoredOn",      censoredOn);
        configFileConfig.set("censoredOnlyOn",  censoredOnlyOn);
        configFileConfig.set("muteCensoredOn",  muteCensoredOn);
        configFileConfig.set("logProfanityOn",  logProfanityOn);
        
        configFileConfig.set("chatColour",      chatColour);
        configFileConfig.set("warningMsg",       warningMsg);
        configFileConfig.set("censoredMsg",     censoredMsg);
        configFileConfig.set("stars",           stars);
        configFileConfig.set("censoredCount",   censoredCount);

        try {
            configFileConfig.save(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadCensored () {
        // A new configuration object is read on each call. If loading fails, the stack trace is
        // printed and the list comes from an empty configuration, which gives an empty list, so no
        // words are censored.
        censoredFileConfig = new YamlConfiguration();
        try {
            censoredFileConfig.load(censoredFile);
            } catch (Exception e) {
            e.printStackTrace();
        }
        
        // The list is taken as stored, without specialSort, so the file order is the order
        // patterns are applied until the next add or remove.
        censored = censoredFileConfig.getStringList("censored");
    }

    public void saveCensored() {
        // Needs censoredFileConfig from loadCensored, and writes the whole current list under the
        // "censored" key.
        censoredFileConfig.set("censored", censored);

        try {
            censoredFileConfig.save(censoredFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Dumps the loaded configuration info to the console.
     */
    public void logInfo()
    {
        // Called from onEnable after both files load, so the values shown are those read from
        // disk.
        this.getLogger().info("&2cCensor version " + version);
        this.getLogger().info("&2=====================");
        this.getLogger().info("&2MuteOn           = " + muteOn);
        this.getLogger().info("&2MuteCensoredOn   = " + muteCensoredOn);
        this.getLogger().info("§2CensoredOnlyOn   = " + censoredOnlyOn);
        this.getLogger().info("§2CensoredOn       = " + censoredOn);
        this.getLogger().info("§2WarningOn        = " + warningOn);
        this.getLogger().info("§2MessageOn        = " + messageOn);
        this.getLogger().info("§2Log profanityOn  = " + logProfanityOn);
        this.getLogger().info("§2Chat Colour      = " + chatColour);
        this.getLogger().info("§2Stars            = " + stars);
        this.getLogger().info("§2Warning Message  = " + warningMsg);
        this.getLogger().info("§2Censored Message = " + censoredMsg);
        // This counts list entries, each of which may be a phrase or a pattern rather than a
        // single word.
        this.getLogger().info("§2Censors loaded   = " + censored.size());
        this.getLogger().info("§2Censored Count   = " + censoredCount);
        
        if (cCensorOn) {
            this.getLogger().info("§2Censoring is on.");
        } else {
            this.getLogger().info("§2Censoring is off.");
        }
    }
    
    /**
     * Sends the loaded configuration info to the command sender.
     * @param sender
     */
    public void returnInfo(CommandSender sender)
    {
        // "§2" is Minecraft's dark green formatting code, so the sender sees these lines coloured
        // in game.
        sender.sendMessage("§2cCensor version " + version);
        sender.sendMessage("§2=======================");
        sender.sendMessage("§2MuteOn           = " + muteOn);
        sender.sendMessage("§2MuteCensoredOn   = " + muteCensoredOn);
        sender.sendMessage("§2CensoredOnly     = " + censoredOnlyOn);
        sender.sendMessage("§2CensoredOn       = " + censoredOn);
        sender.sendMessage("§2WarningOn        = " + warningOn);
        sender.sendMessage("§2MessageOn        = " + messageOn);
        sender.sendMessage("§2LogprofanityOn   = " + logProfanityOn);
        sender.sendMessage("§2Chat colour      = " + chatColour);
        sender.sendMessage("§2Stars            = " + stars);
        sender.sendMessage("§2WarnMessage      = " + warningMsg);
        sender.sendMessage("§2Censored Message = " + censoredMsg);
        sender.sendMessage("§2Censors loaded   = " + censored.size());
        sender.sendMessage("§2Censored         = " + censoredCount);
        if (cCensorOn) {
            sender.sendMessage("§2Censoring is on.");
        } else {
            sender.sendMessage("§2Censoring is off.");
        }
    }
}
