-- The chat server's side of the app's chat, a prosody module loaded by stubs/prosody/prosody.cfg.lua.
-- The app tags its chat messages with <msg_type xmlns="http://www.telmelia.com/message_type" type="..."/>:
--  * type "check" is the chat window's pre-chat check: it is not delivered; the module asks the replacement
--    REST server (GET /api/v1/chat/preChatCheck?viewer=&other=) what the sender may do with the other member
--    and answers the sender from the other member's address with that template as the body, tagged "check".
--  * a message of type "accept" or "eoi" with a body is delivered as usual and also stored on the REST server
--    (POST /app-communication/communication/v2/archive), from which the app's background sync reads history.
-- The REST server's address is the one line of $data/rest_url, written by the REST server when it hands out
-- chat credentials.
local http = require "net.http";
local st = require "util.stanza";
local jid_split = require "util.jid".split;
local jid_bare = require "util.jid".bare;
local urlencode = require "util.http".urlencode;

local NS = "http://www.telmelia.com/message_type";

local function rest_url()
	local f = io.open(prosody.paths.data .. "/rest_url");
	if not f then return nil; end
	local url = f:read("*l");
	f:close();
	return url;
end

local function localpart(jid)
	local node = jid_split(jid);
	return node;
end

local function handle(event)
	local stanza, origin = event.stanza, event.origin;
	local tag = stanza:get_child("msg_type", NS);
	if not tag or origin.type ~= "c2s" then return; end
	local base = rest_url();
	if not base then return; end
	local from, to = stanza.attr.from, stanza.attr.to;
	local kind = (tag.attr.type or "check"):lower();
	if kind == "check" then
		local url = base .. "/api/v1/chat/preChatCheck?viewer=" .. urlencode(localpart(from))
			.. "&other=" .. urlencode(localpart(to));
		http.request(url, nil, function (body, code)
			if code ~= 200 then
				module:log("warn", "pre-chat check %s answered %s", url, tostring(code));
				return;
			end
			local reply = st.message({ type = "chat", from = jid_bare(to), to = from, id = stanza.attr.id })
				:text_tag("body", body)
				:tag("msg_type", { xmlns = NS, type = "check" }):text("check"):up();
			module:send(reply);
		end);
		return true;
	end
	local text = stanza:get_child_text("body");
	if text and text ~= "" then
		local url = base .. "/app-communication/communication/v2/archive";
		local form = "id=" .. urlencode(stanza.attr.id or "") .. "&sender=" .. urlencode(localpart(from))
			.. "&receiver=" .. urlencode(localpart(to)) .. "&type=" .. urlencode(kind)
			.. "&text=" .. urlencode(text);
		http.request(url, { method = "POST", body = form,
			headers = { ["Content-Type"] = "application/x-www-form-urlencoded" } }, function (_, code)
			if code ~= 200 then module:log("warn", "archive answered %s", tostring(code)); end
		end);
	end
end

module:hook("pre-message/bare", handle, 10);
module:hook("pre-message/full", handle, 10);
