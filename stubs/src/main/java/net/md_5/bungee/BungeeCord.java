/*
 * STAND-IN for the BungeeCord proxy, which no registry serves. It is not the proxy: there is no
 * network, and players, servers and the console live in memory. Plug-ins are loaded, commands
 * dispatched and events called by the real API's PluginManager, as the proxy does.
 * Run with plug-in jars in ./plugins and type lines on standard input:
 *   join <name> [permission...]   <name> <chat text or /command>   connect <name> <server>
 *   tab <name> <text>             ping                             quit <name>      end
 */
package net.md_5.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.Favicon;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.event.TabCompleteEvent;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class BungeeCord extends ProxyServer {

    public static final int PLAYER_LIMIT = 100;

    private final Logger logger = Logger.getLogger("BungeeCord");
    private final Map<String, ServerInfo> servers = new LinkedHashMap<>();
    private final Map<String, Player> online = new ConcurrentHashMap<>();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "Scheduler");
        t.setDaemon(true);
        return t;
    });
    private final File pluginsFolder;
    private final PluginManager pluginManager;

    private final CommandSender console = fake(CommandSender.class, "CONSOLE", (o, m, a) -> {
        switch (m.getName()) {
            case "getName": return "CONSOLE";
            case "hasPermission": return true;
            case "sendMessage": case "sendMessages": System.out.println("[CONSOLE] " + text(a)); return null;
            default: throw new UnsupportedOperationException(m.getName());
        }
    });

    private final TaskScheduler scheduler = fake(TaskScheduler.class, "Scheduler", (o, m, a) -> {
        if (m.getName().equals("runAsync")) {
            executor.execute((Runnable) a[1]);
        } else if (m.getName().equals("schedule") && a.length == 4) {
            executor.schedule((Runnable) a[1], (Long) a[2], (TimeUnit) a[3]);
        } else {
            throw new UnsupportedOperationException(m.getName());
        }
        // Both handled calls return null in this stub instead of a ScheduledTask, and the plug-in
        // argument is ignored, so tasks are not cancelled when their plug-in is disabled;
        // repeating schedule and cancel throw.
        return null;
    });

    // Every switch is off and every number 0: only isLogCommands is read by the PluginManager.
    private final ProxyConfig config = fake(ProxyConfig.class, "config", (o, m, a) ->
            m.getReturnType() == boolean.class ? (Object) false : m.getReturnType() == int.class ? (Object) 0 : null);

    /** A connected (or refused) player: what it received, its server, permissions and groups. */
    public class Player implements InvocationHandler {
        public final String name;
        public final UUID uuid;
        public final Set<String> permissions;
        public final Set<String> groups = new HashSet<>();
        public final List<String> received = new CopyOnWriteArrayList<>();
        public final ProxiedPlayer proxy;
        public volatile ServerInfo server;
        /** Why the player was refused or disconnected; null while online. */
        public volatile String kicked;
        private final Server connection;
        private final PendingConnection pending;

        Player(String name, String... permissions) {
            this.name = name;
            // The proxy's offline-mode UUID: the same name always gets the same UUID.
            this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            this.permissions = new HashSet<>(Arrays.asList(permissions));
            this.proxy = fake(ProxiedPlayer.class, name, this);
            this.connection = fake(Server.class, "server", (o, m, a) -> {
                if (m.getName().equals("getInfo")) {
                    return server;
                }
                throw new UnsupportedOperationException(m.getName());
            });
            this.pending = fake(PendingConnection.class, name, this);
        }

        @Override
        public Object invoke(Object o, java.lang.reflect.Method m, Object[] a) {
            switch (m.getName()) {
                case "getName": case "getDisplayName": return name;
                case "getUniqueId": return uuid;
                case "hasPermission": return permissions.contains((String) a[0]);
                case "getPermissions": return permissions;
                case "getGroups": return groups;
                // Groups added here grant no permissions in this stub: hasPermission checks only
                // the set given at join, whereas the proxy adds the permissions that its config
                // lists for each group.
                case "addGroups": groups.addAll(Arrays.asList((String[]) a[0])); return null;
                case "getServer": return connection;
                case "getPing": return 0;
                case "getAddress": case "getSocketAddress": return new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
                // In this stub, connect only sets the server field and fires no ServerConnectEvent
                // or ServerSwitchEvent, unlike the proxy, which fires both on a switch.
                case "connect": server = (ServerInfo) a[0]; System.out.println("[" + name + "] -> " + server.getName()); return null;
                case "disconnect": quit(name, text(a)); return null;
                case "sendMessage": case "sendMessages":
                    String t = text(a);
                    received.add(t);
                    System.out.println("[" + name + "] " + t);
                    return null;
                default: throw new UnsupportedOperationException(m.getName());
            }
        }
    }

    public BungeeCord(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        for (String name : new String[] {"lobby", "silentlobby", "pvp"}) {
            servers.put(name, fake(ServerInfo.class, name, (o, m, a) -> {
                if (m.getName().equals("getName")) {
                    return name;
                }
                throw new UnsupportedOperationException(m.getName());
            }));
        }
        setInstance(this);
        pluginManager = new PluginManager(this);
        // Stand-in for the bungeeperms plug-in's command: "user <name> addgroup <group>".
        pluginManager.registerCommand(null, new Command("bungeeperms", "bungeeperms.user.group.add") {
            @Override
            public void execute(CommandSender sender, String[] args) {
                Player p = args.length == 4 && args[0].equalsIgnoreCase("user") && args[2].equalsIgnoreCase("addgroup") ? online.get(args[1].toLowerCase()) : null;
                if (p == null) {
                    sender.sendMessage("bungeeperms: unknown player or usage: user <name> addgroup <group>");
                    return;
                }
                p.groups.add(args[3]);
                sender.sendMessage("bungeeperms: " + p.name + " is now in group " + args[3]);
            }
        });
        pluginManager.detectPlugins(pluginsFolder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    public static BungeeCord getInstance() {
        return (BungeeCord) ProxyServer.getInstance();
    }

    /** Logs a player in as the proxy does: LoginEvent, then (unless refused) PostLoginEvent on lobby. */
    public Player join(String name, String... permissions) {
        Player p = new Player(name, permissions);
        // The done callback is empty and the result is read as soon as callEvent returns, so a
        // listener that registers an intent and finishes later is not waited for, unlike the
        // proxy, which holds the login until the event completes.
        LoginEvent login = pluginManager.callEvent(new LoginEvent(p.pending, (r, e) -> { }));
        if (login.isCancelled()) {
            p.kicked = text(login.getCancelReasonComponents());
            System.out.println("[" + name + "] refused: " + p.kicked);
            return p;
        }
        p.server = servers.get("lobby");
        // A second join under a name already online replaces the first entry in this stub, while
        // the proxy refuses a login whose name is already connected.
        online.put(name.toLowerCase(), p);
        System.out.println("[" + name + "] joined " + p.server.getName());
        pluginManager.callEvent(new PostLoginEvent(p.proxy, p.server, (r, e) -> { }));
        return p;
    }

    /**
     * A chat line as the proxy handles it: ChatEvent, then a /command goes to the proxy's commands.
     * Returns true when the line is passed on to the player's server.
     */
    public boolean chat(Player p, String line) {
        ChatEvent event = pluginManager.callEvent(new ChatEvent(p.proxy, p.connection, line));
        if (event.isCancelled() || event.isCommand() && pluginManager.dispatchCommand(p.proxy, event.getMessage().substring(1))) {
            return false;
        }
        System.out.println("(" + p.server.getName() + ") " + p.name + ": " + event.getMessage());
        return true;
    }

    /** The suggestions the proxy would send back, none when the TabCompleteEvent is cancelled. */
    public List<String> tab(Player p, String cursor) {
        TabCompleteEvent event = pluginManager.callEvent(new TabCompleteEvent(p.proxy, p.connection, cursor, new ArrayList<>()));
        return event.isCancelled() ? Collections.emptyList() : event.getSuggestions();
    }

    /** The server-list reply after the ProxyPingEvent. */
    public ServerPing ping() {
        ServerPing response = new ServerPing(new ServerPing.Protocol(getName() + " " + getGameVersion(), getProtocolVersion()),
                new ServerPing.Players(PLAYER_LIMIT, getOnlineCount(), null), "A Minecraft Proxy", (Favicon) null);
        // The ping event gets a null connection in this stub, where the proxy passes the pinging
        // client's pending connection.
        return pluginManager.callEvent(new ProxyPingEvent(null, response, (r, e) -> { })).getResponse();
    }

    /**
     * Removing a player here calls no PlayerDisconnectEvent, which the proxy fires when a player
     * leaves.
     */
    public void quit(String name, String reason) {
        Player p = online.remove(name.toLowerCase());
        if (p != null) {
            p.kicked = reason;
            System.out.println("[" + p.name + "] disconnected: " + ChatColor.stripColor(reason));
        }
    }

    /** Disables the plug-ins, as stopping the proxy does. */
    public void end() {
        for (Plugin plugin : pluginManager.getPlugins()) {
            plugin.onDisable();
        }
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BungeeCord proxy = new BungeeCord(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("end"); line = in.readLine()) {
            String[] w = line.trim().split(" ", 2);
            String rest = w.length > 1 ? w[1] : "";
            String[] r = rest.split(" ", 2);
            Player p = proxy.online.get(w[0].toLowerCase());
            if (w[0].equals("join")) {
                String[] j = rest.split(" ");
                proxy.join(j[0], Arrays.copyOfRange(j, 1, j.length));
            } else if (w[0].equals("ping")) {
                ServerPing ping = proxy.ping();
                System.out.println("ping: " + ChatColor.stripColor(ping.getDescription()).replace('\n', ' ') + " | " + ping.getPlayers().getOnline() + "/"
                        + ping.getPlayers().getMax() + " | " + ChatColor.stripColor(ping.getVersion().getName()) + " (protocol " + ping.getVersion().getProtocol() + ")");
            } else if (w[0].equals("quit")) {
                proxy.quit(rest, "quit");
            } else if ((w[0].equals("connect") || w[0].equals("tab")) && proxy.online.containsKey(r[0].toLowerCase()) && r.length > 1) {
                Player q = proxy.online.get(r[0].toLowerCase());
                if (w[0].equals("tab")) {
                    System.out.println("tab: " + proxy.tab(q, r[1]));
                } else if (proxy.servers.containsKey(r[1])) {
                    q.proxy.connect(proxy.servers.get(r[1]));
                }
            } else if (p != null) {
                proxy.chat(p, rest);
            } else {
                System.out.println("? " + line);
            }
        }
        proxy.end();
        System.exit(0);
    }

    /** Plain text of what a player or the console is sent (strings or components, last argument). */
    static String text(Object[] a) {
        Object x = a[a.length - 1];
        if (x instanceof String || x instanceof String[]) {
            return ChatColor.stripColor(x instanceof String ? (String) x : String.join("\n", (String[]) x));
        }
        StringBuilder sb = new StringBuilder();
        for (BaseComponent c : x instanceof BaseComponent ? new BaseComponent[] {(BaseComponent) x} : (BaseComponent[]) x) {
            sb.append(c.toLegacyText());
            // A person at the console sees which command a click would run.
            if (c.getClickEvent() != null) {
                sb.append(" [").append(c.getClickEvent().getValue()).append("]");
            }
        }
        return ChatColor.stripColor(sb.toString());
    }

    /** An instance of the interface answering through the handler; toString, equals and hashCode as a plain object. */
    static <T> T fake(Class<T> type, String label, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(BungeeCord.class.getClassLoader(), new Class<?>[] {type}, (o, m, a) -> {
            switch (m.getName()) {
                case "toString": return label;
                case "hashCode": return System.identityHashCode(o);
                case "equals": return o == a[0];
                default: return handler.invoke(o, m, a);
            }
        }));
    }

    @Override public String getName() { return "BungeeCord"; }
    @Override public String getVersion() { return "stand-in"; }
    /**
     * This stub returns the key unchanged and ignores the arguments, where the proxy looks up the
     * localized message and formats the arguments into it.
     */
    @Override public String getTranslation(String name, Object... args) { return name; }
    @Override public Logger getLogger() { return logger; }
    @Override public Collection<ProxiedPlayer> getPlayers() {
        List<ProxiedPlayer> players = new ArrayList<>();
        for (Player p : online.values()) {
            players.add(p.proxy);
        }
        return players;
    }
    @Override public ProxiedPlayer getPlayer(String name) {
        Player p = online.get(name.toLowerCase());
        return p == null ? null : p.proxy;
    }
    @Override public ProxiedPlayer getPlayer(UUID uuid) {
        for (Player p : online.values()) {
            if (p.uuid.equals(uuid)) {
                return p.proxy;
            }
        }
        return null;
    }
    @Override public Map<String, ServerInfo> getServers() { return servers; }
    @Override public ServerInfo getServerInfo(String name) { return servers.get(name); }
    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public CommandSender getConsole() { return console; }
    @Override public File getPluginsFolder() { return pluginsFolder; }
    @Override public TaskScheduler getScheduler() { return scheduler; }
    @Override public int getOnlineCount() { return online.size(); }
    @Override public void broadcast(String message) {
        console.sendMessage(message);
        for (Player p : online.values()) {
            p.proxy.sendMessage(message);
        }
    }
    @Override public void broadcast(BaseComponent... message) { broadcast(BaseComponent.toLegacyText(message)); }
    @Override public void broadcast(BaseComponent message) { broadcast(message.toLegacyText()); }
    @Override public Collection<String> getDisabledCommands() { return Collections.emptyList(); }
    @Override public ProxyConfig getConfig() { return config; }
    @Override public String getGameVersion() { return "1.21"; }
    @Override public int getProtocolVersion() { return 767; }
    /**
     * Stopping here only disables plug-ins and stops the scheduler: players stay online, the
     * reason is ignored and the JVM keeps running, unlike the proxy, which disconnects everyone
     * and exits.
     */
    @Override public void stop() { end(); }
    @Override public void stop(String reason) { end(); }

    // What no plug-in here calls.
    @Override public ConfigurationAdapter getConfigurationAdapter() { throw new UnsupportedOperationException(); }
    @Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw new UnsupportedOperationException(); }
    @Override public ReconnectHandler getReconnectHandler() { throw new UnsupportedOperationException(); }
    @Override public void setReconnectHandler(ReconnectHandler handler) { throw new UnsupportedOperationException(); }
    @Override public void registerChannel(String channel) { throw new UnsupportedOperationException(); }
    @Override public void unregisterChannel(String channel) { throw new UnsupportedOperationException(); }
    @Override public Collection<String> getChannels() { throw new UnsupportedOperationException(); }
    @Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
    @Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
    /**
     * matchPlayer and createTitle throw in this stub, while the proxy returns matching players and
     * a new title.
     */
    @Override public Collection<ProxiedPlayer> matchPlayer(String match) { throw new UnsupportedOperationException(); }
    @Override public Title createTitle() { throw new UnsupportedOperationException(); }
    @Override public Unsafe unsafe() { throw new UnsupportedOperationException(); }
}
