-- Chat server for the app: Debian's prosody on 127.0.0.1, started by stubs/prosody/start.sh,
-- which fills in @DIR@ (the run directory: data, certificate, log, pid). Accounts are created by the
-- replacement REST server (ChatEndpoints) when it hands out chat credentials: it writes them to the
-- plain-text account store under data/, which prosody reads at each login.
pidfile = "@DIR@/prosody.pid"
-- CI and the machines here run everything as root; prosody refuses that unless told
run_as_root = true
data_path = "@DIR@/data"
log = { info = "@DIR@/prosody.log"; error = "@DIR@/prosody.err" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
-- start.sh fills in the plugin path (this folder): mod_telmelia_chat.lua answers the app's pre-chat checks and archives
-- its chat messages on the replacement REST server
plugin_paths = { "@HERE@" }
modules_enabled = {
	"roster"; "saslauth"; "tls"; "disco"; "carbons"; "ping"; "lastactivity"; "offline"; "vcard_legacy";
	"telmelia_chat";
}
modules_disabled = { "s2s" }
authentication = "internal_plain"
storage = "internal"
-- loopback only: plain login is allowed, TLS is offered (the app requires it) with a certificate made by start.sh
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = false
VirtualHost "localhost"
	ssl = { key = "@DIR@/certs/localhost.key"; certificate = "@DIR@/certs/localhost.crt" }
