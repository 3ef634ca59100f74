#!/usr/bin/env python3
"""Replacement for the app's web service (http://api.example/all_test/sms_duniya/webservice/), which
can't be had here. It answers the app's form POSTs in the JSON its callers read, from a data file
(data.json beside it, or the one named on the command line), and serves the category images from
images/. stubs/hosts points api.example at this machine.

    python3 stubs/server.py [data.json] [--port 80]
"""
import argparse, json, os, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
BASE = "/all_test/sms_duniya/"
tokens = {}  # token_id -> the version code it registered with
lock = threading.Lock()


def add_tokenid(form, data, host):
    token, version = form.get("token_id", "").strip(), form.get("version_code", "")
    if not token or not version.isdigit():
        return {"sucess": False}
    with lock:
        tokens[token] = int(version)
    return {"sucess": True, "is_update": int(version) < data["latest_version_code"]}


def get_category(form, data, host):
    return {"sucess": True, "data": [
        {"c_id": c["c_id"], "category_name": c["category_name"],
         "category_image": "http://%s%simages/%s" % (host, BASE, c["category_image"])}
        for c in data["categories"]]}


def get_allitem(form, data, host):
    category = next((c for c in data["categories"] if c["c_id"] == form.get("cat_id")), None)
    last = form.get("last_item_id", "0")
    if category is None or not last.isdigit():
        return {"sucess": False}
    quotes = sorted((q for q in category["quotes"] if q["i_id"] > int(last)), key=lambda q: q["i_id"])
    return {"sucess": True, "data": [dict(q, c_id=category["c_id"]) for q in quotes]}


CALLS = {"add_tokenid": add_tokenid, "get_category": get_category, "get_allitem": get_allitem}


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, kind):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        call = CALLS.get(self.path[len(BASE + "webservice/"):]) if self.path.startswith(BASE + "webservice/") else None
        length = int(self.headers.get("Content-Length") or 0)
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode(), keep_blank_values=True).items()}
        if call is None:
            return self.send(404, b"{}", "application/json")
        answer = call(form, self.server.data, self.headers.get("Host", "api.example"))
        self.send(200, json.dumps(answer).encode(), "application/json")

    def do_GET(self):
        name = os.path.basename(self.path)
        path = os.path.join(HERE, "images", name)
        if not self.path.startswith(BASE + "images/") or not os.path.isfile(path):
            return self.send(404, b"", "text/plain")
        with open(path, "rb") as image:
            self.send(200, image.read(), "image/png")


if __name__ == "__main__":
    parser = argparse.ArgumentParser()
    parser.add_argument("data", nargs="?", default=os.path.join(HERE, "data.json"))
    parser.add_argument("--port", type=int, default=80)
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    with open(args.data) as data:
        server.data = json.load(data)
    server.serve_forever()
