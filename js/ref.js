// ref(id): the target of the links that Jx2Html -o writes; shows the declaration with that id.
function ref(id) {
  var target = document.getElementById(id);
  if (target) {
    target.scrollIntoView();
  }
}
