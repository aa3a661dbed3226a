#!/usr/bin/env python3
# Stand-in for the app's REST API server, which can't be had here: serves the calls in
# repository/network/Rest/ApiInterface.java from the state loaded from api_data.json, and the
# logo and slide images that data names, as the placeholder PNGs under stubs/uploads/.
#
# Port and route prefix come from the string resource base_url in
# src/main/res/values/strings.xml (default 8765 and /api/); --port overrides the port.
# State lives in memory only and is reloaded from api_data.json on every start.
import argparse
import json
import os
import re
import signal
import sys
import threading
import time
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
DATA_FILE = os.path.join(HERE, "api_data.json")
STRINGS_FILE = os.path.join(HERE, "..", "src", "main", "res", "values", "strings.xml")
DEFAULT_PORT = 8765
DEFAULT_PREFIX = "/api/"
TIME_FORMAT = "%Y-%m-%d %H:%M:%S"


def read_base_url():
    """Returns (port, prefix) taken from base_url in strings.xml, or the defaults."""
    try:
        with open(STRINGS_FILE, encoding="utf-8") as f:
            text = f.read()
    except OSError:
        return DEFAULT_PORT, DEFAULT_PREFIX
    m = re.search(r'<string\s+name="base_url"\s*>\s*([^<]+?)\s*</string>', text)
    if not m:
        return DEFAULT_PORT, DEFAULT_PREFIX
    url = urlparse(m.group(1))
    prefix = url.path if url.path.endswith("/") else url.path + "/"
    return url.port or DEFAULT_PORT, prefix


class State:
    def __init__(self, path):
        with open(path, encoding="utf-8") as f:
            data = json.load(f)
        self.started = time.time()
        self.restaurants = {r["id"]: r for r in data["restaurants"]}
        self.slides = {int(k): v for k, v in data.get("slides", {}).items()}
        self.orders = {o["id"]: o for o in data["orders"]}
        # Image paths the data names, answered from the placeholder files under stubs/.
        self.images = {r["logo"] for r in data["restaurants"] if r["logo"]}
        self.images |= {s["image"] for slides in self.slides.values() for s in slides}
        self.subscriptions = set()  # (token, restaurant_id)
        self.tracking = set()  # (token, order_id)
        self.lock = threading.Lock()

    def restaurant_json(self, r):
        active = [s for s in self.slides.get(r["id"], []) if s["active"]]
        return dict(r, slides_count=len(active))

    def order_json(self, o):
        ready_at = o.get("ready_at")
        if ready_at is None and o.get("ready_after") is not None:
            ready_time = self.started + o["ready_after"]
            if time.time() >= ready_time:
                ready_at = datetime.fromtimestamp(ready_time).strftime(TIME_FORMAT)
        r = self.restaurants[o["res_id"]]
        return {
            "id": o["id"], "user_id": o["user_id"], "watched": 0,
            "cooking": 0 if ready_at else 1, "force_history": 0,
            "number": o["number"], "ready_at": ready_at,
            "created_at": o["created_at"], "updated_at": ready_at or o["created_at"],
            "hid": o["hid"], "delete": 0, "status": o["status"],
            "res_id": r["id"], "res_name": r["name"], "res_name_ar": r["name_ar"],
            "res_code": r["code"], "res_logo": r["logo"],
            "res_address": r["address"], "res_address_ar": r["address_ar"],
        }


def to_int(value):
    try:
        return int(value)
    except (TypeError, ValueError):
        return None


def error(message):
    return {"status": "error", "message": message}


def success(message):
    return {"status": "success", "message": message}


class Handler(BaseHTTPRequestHandler):
    state = None
    prefix = DEFAULT_PREFIX

    def log_message(self, format, *args):
        pass

    def send(self, raw, content_type, code=200):
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

    def send_json(self, body, code=200):
        self.send(json.dumps(body, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8", code)

    def send_image(self, path):
        with open(os.path.join(HERE, path), "rb") as f:
            self.send(f.read(), "image/png")

    def route(self):
        """Returns the path below the prefix, or None if it lies outside it."""
        path = urlparse(self.path).path
        return path[len(self.prefix):] if path.startswith(self.prefix) else None

    def do_GET(self):
        st, path = self.state, self.route()
        image = urlparse(self.path).path.lstrip("/")
        if image in st.images:
            return self.send_image(image)
        if path is None:
            return self.send_json(error("not found"), 404)
        if path == "restaurants":
            return self.send_json([st.restaurant_json(r) for r in st.restaurants.values()])
        m = re.fullmatch(r"restaurant_test/(-?\d+)", path)
        if m:
            rid = int(m.group(1))
            return self.send_json([st.order_json(o) for o in st.orders.values() if o["res_id"] == rid])
        m = re.fullmatch(r"restaurant/(-?\d+)/slides", path)
        if m:
            return self.send_json({"slides": {"slide": st.slides.get(int(m.group(1)), [])}})
        self.send_json(error("not found"), 404)

    def do_POST(self):
        st, path = self.state, self.route()
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length).decode("utf-8") if length else ""
        form = {k: v[0] for k, v in parse_qs(raw, keep_blank_values=True).items()}
        token = form.get("token", "")
        if path in ("subscribe", "stopsubscribe"):
            rid = to_int(form.get("restaurant_id"))
            if rid not in st.restaurants:
                return self.send_json(error("restaurant not found"))
            with st.lock:
                if ((token, rid) in st.subscriptions) == (path == "subscribe"):
                    return self.send_json(error("already subscribed" if path == "subscribe" else "not subscribed"))
                if path == "subscribe":
                    st.subscriptions.add((token, rid))
                else:
                    st.subscriptions.discard((token, rid))
            return self.send_json(success("subscribed" if path == "subscribe" else "unsubscribed"))
        if path in ("track", "stoptrack"):
            oid = to_int(form.get("order"))
            if oid not in st.orders:
                return self.send_json(error("order not found"))
            with st.lock:
                if path == "track":
                    st.tracking.add((token, oid))
                else:
                    st.tracking.discard((token, oid))
            return self.send_json(success("tracking" if path == "track" else "stopped"))
        if path == "track/orders":
            ids = [to_int(s) for s in form.get("orders", "").split(",") if s.strip()]
            return self.send_json([st.order_json(st.orders[i]) for i in ids if i in st.orders])
        self.send_json(error("not found"), 404)


def main():
    port, prefix = read_base_url()
    parser = argparse.ArgumentParser(description="Stand-in REST API server for the app.")
    parser.add_argument("--port", type=int, default=port)
    args = parser.parse_args()

    Handler.state = State(DATA_FILE)
    Handler.prefix = prefix
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))
    signal.signal(signal.SIGINT, signal.default_int_handler)  # even if started with SIGINT ignored
    print("listening on %d" % args.port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
