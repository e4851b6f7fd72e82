// Answer collection of the survey page that OnlineService builds: every question has a hidden
// input named "titleid" (value: its id, value2: "1" single choice, "2" multiple choice) and its
// options are inputs named "radio" + id or "chk" + id. getinputvalues() hands the answers to the
// app's "method" interface as
//   "answers":[{"titleId":"1","answerId":"2"},{"titleId":"2","answerId":"1,3"}]
// (several options of a multiple-choice question joined by ","), or "" when a question is left
// unchosen, which the app refuses.
function getinputvalues() {
	var titles = document.getElementsByName("titleid");
	var answers = [];
	for (var i = 0; i < titles.length; i++) {
		var id = titles[i].value;
		var multiple = titles[i].getAttribute("value2") == "2";
		var options = document.getElementsByName((multiple ? "chk" : "radio") + id);
		var chosen = [];
		for (var j = 0; j < options.length; j++) {
			if (options[j].checked) {
				chosen.push(options[j].value);
			}
		}
		if (chosen.length == 0) {
			window.method.submitResult("");
			return;
		}
		answers.push('{"titleId":"' + id + '","answerId":"' + chosen.join(",") + '"}');
	}
	window.method.submitResult('"answers":[' + answers.join(",") + ']');
}
